/*
 * Binds circle posts in two layouts chosen by view type: type 0 shows at most one cover picture,
 * and type 1 shows a nine-grid of the video cover and all images. Both types then fill the shared
 * author, title, date, comment count and like fields from the item's bean. Taps on the like count
 * go to the child click listener.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import app.sytadex.shop.R
import app.sytadex.shop.bean.CircleMultipleItem
import app.sytadex.shop.bean.NineImage
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ext.loadRectangle

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaeger.ninegridimageview.NineGridImageView

/**
 * 圈子列表
 */
class CircleListAdapter(list: MutableList<CircleMultipleItem>?) :
    BaseMultiItemQuickAdapter<CircleMultipleItem, BaseViewHolder>(list) {

    init {
        addItemType(0, R.layout.item_circle_single_pic)
        addItemType(1, R.layout.item_circle_multiple_pic)
    }

    override fun convert(helper: BaseViewHolder, item: CircleMultipleItem?) {
        item?.let {
            // With a null bean, convert returns at once and the recycled row keeps whatever it
            // showed before.
            val data = item.bean ?: return
            when (helper.itemViewType) {
                0 -> {
                    // Images win over video: the first image shows without the play icon, only a
                    // post with no images shows its video cover with the play icon, and a post
                    // with neither hides the cover frame.
                    if (data.images.isNullOrEmpty()) {
                        if (data.video_cover.isNullOrEmpty()) {
                            helper.setVisible(R.id.fl_cover, false)
                        } else {
                            helper.setVisible(R.id.fl_cover, true).setVisible(R.id.mIvCirclePlay, true)
                            val imageView = helper.getView<ImageView>(R.id.mIvCover)
                            imageView.loadRectangle(data.video_cover)
                        }
                    } else {
                        helper.setVisible(R.id.fl_cover, true).setVisible(R.id.mIvCirclePlay, false)
                        val imageView = helper.getView<ImageView>(R.id.mIvCover)
                        imageView.loadRectangle(data.images.first().url)
                    }
                }
                1 -> {
                    // A new NineGridImgAdapter is set on every bind.
                    helper.getView<NineGridImageView>(R.id.mIvNineGridImg).adapter = NineGridImgAdapter()
                    val arrayList = ArrayList<NineImage>()
                    // The video cover, when present, takes the first cell flagged true, and each
                    // image follows flagged false, all carrying the post id; a cover plus 3 images
                    // gives 4 cells.
                    if (!data.video_cover.isNullOrEmpty())
                        arrayList.add(NineImage(data.id, data.video_cover, true))
                    data.images?.forEach {
                        arrayList.add(NineImage(data.id, it.url, false))
                    }
                    helper.getView<NineGridImageView>(R.id.mIvNineGridImg).setImagesData(arrayList)
                }
            }
            val mIvAvatar = helper.getView<ImageView>(R.id.mIvAvatar)
            mIvAvatar.loadCircle(data.photo)
            // The like view's selected state follows has_thumbs.
            helper.getView<TextView>(R.id.mTvLike).isSelected = data.has_thumbs
            helper.setText(R.id.mTvAuthor, data.nickname)
                .setText(R.id.mTvTitle, data.title)
                .setText(R.id.mTvDate, data.created_at)
                .setText(R.id.mTvCommentCount, data.comments.toString())
                .setText(R.id.mTvLike, data.thumbs.toString())
                .addOnClickListener(R.id.mTvLike)
        }
    }
}
