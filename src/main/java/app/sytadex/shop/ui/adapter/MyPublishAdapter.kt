/*
 * Shows the user's own posts as a timeline. Each row has an optional year header, the day and
 * month of creation, the post's images, its circle, and its like and comment counts. created_at is
 * parsed as yyyy-MM-dd HH:mm:ss, re-formatted with English month abbreviations, and then split
 * into month and day. The image area switches by image count between nothing, one rectangular
 * picture, and a nine-grid that may also hold the video cover.
 */
package app.sytadex.shop.ui.adapter

import android.view.View
import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.bean.ArticlePublishBean
import app.sytadex.shop.bean.NineImage
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder
import com.jaeger.ninegridimageview.NineGridImageView
import com.vondear.rxtool.RxTimeTool

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class MyPublishAdapter :
    MyBaseAdapter<ArticlePublishBean.Item>(R.layout.item_my_publish_post) {

    override fun convert(helper: BaseViewHolder, item: ArticlePublishBean.Item?) {
        item?.let {
            // The year header shows only when year is non-empty.
            helper.setGone(R.id.mTvYear, !it.year.isNullOrEmpty())
            helper.setText(R.id.mTvYear, it.year)
            // For example, a post created on the 5th of March formats as "Mar-05" and splits into
            // ["Mar", "05"], giving month Mar and day 05.
            val time = RxTimeTool.date2String(
                RxTimeTool.string2Date("yyyy-MM-dd HH:mm:ss", it.created_at),
                SimpleDateFormat("MMM-dd", Locale.ENGLISH)
            ).split("-")
            if (time.isNotEmpty()) {
                helper.setText(R.id.mTvDay, time[1])
                    .setText(R.id.mTvMonth, time[0])
            }


            val imageList = it.images.orEmpty()
            run {
                // Each branch hides the view it does not use, since a recycled row may still show
                // the other one.
                when (imageList.size) {
                    0 -> {
                        helper.setGone(R.id.mIvSinglePic, false)
                            .setGone(R.id.mIvNineGridImg, false)
                    }
                    1 -> {
                        helper.setGone(R.id.mIvNineGridImg, false)

                        helper.getView<ImageView>(R.id.mIvSinglePic)
                            .apply {
                                loadRectangle(imageList.firstOrNull()?.url)
                                visibility = View.VISIBLE
                            }

                    }
                    else -> {
                        helper.setGone(R.id.mIvSinglePic, false)

                        helper.getView<NineGridImageView>(R.id.mIvNineGridImg).apply {
                            // A new NineGridImgAdapter is set on every bind, before the data is
                            // given.
                            setAdapter(NineGridImgAdapter())
                            val list = ArrayList<NineImage>()
                            // The video cover, when present, goes first and is flagged true so it
                            // can be told apart from the photos. It is added only in this branch,
                            // that is, when there are two or more images.
                            if (!it.video_cover.isNullOrEmpty())
                                list.add(
                                    NineImage(
                                        it.id,
                                        it.video_cover,
                                        true
                                    )
                                )
                            for (i in 0 until imageList.size) {
                                list.add(
                                    NineImage(
                                        it.id,
                                        imageList[i].url,
                                        false
                                    )
                                )
                            }
                            setImagesData(list)
                            visibility = View.VISIBLE
                        }
                    }
                }
            }


            // The circle avatar, title, circle name and counts are bound for every post, whatever
            // its image count.
            helper.getView<ImageView>(R.id.mIvCirclePic)
                .loadCircle(it.circle_url)
            helper.setText(R.id.mTvTitle, it.title)
                .setText(R.id.mTvCircleName, it.circle_name)
                .setText(R.id.mTvLikeCount, it.thumbs.toString())
                .setText(R.id.mTvCommentCount, it.comments.toString())

        }
    }
}
