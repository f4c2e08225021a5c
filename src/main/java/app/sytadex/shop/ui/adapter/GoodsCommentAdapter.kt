/*
 * Binds product reviews: circular avatar, star rating, nickname, time, text and a nine-grid of
 * images. With isFull false, the list reports at most two rows, as a short preview.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import android.widget.RatingBar

import app.sytadex.shop.R
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.bean.NineImage
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.jaeger.ninegridimageview.NineGridImageView

import com.chad.library.adapter.base.BaseViewHolder

/**
 * 描述：商品评论适配器
 **/
class GoodsCommentAdapter(private val isFull:Boolean = true) : MyBaseAdapter<CommentBean>(R.layout.item_goods_comment) {

    override fun convert(helper: BaseViewHolder, bean: CommentBean?) {
        bean?.let {
            helper.getView<ImageView>(R.id.mIvAvatar).loadCircle(bean.photo)
            // rank is halved for the bar, so a rank of 7 shows 3.5 stars.
            helper.getView<RatingBar>(R.id.mRatingBar).rating = bean.rank / 2f
            helper.setText(R.id.mNickName,bean.nickname)
                .setText(R.id.mTvTime,bean.updated_at)
                .setText(R.id.mDesc,bean.content)
            // A new grid adapter is set on each bind before the images are passed in.
            helper.getView<NineGridImageView>(R.id.mIvNineGridImg).setAdapter(NineGridImgAdapter())
            helper.getView<NineGridImageView>(R.id.mIvNineGridImg)
                .setImagesData(bean.images.map { NineImage(bean.id, it.url,false) })
        }
    }

    override fun getItemCount(): Int {
        // With isFull true every item shows. With isFull false and 5 reviews, only the first 2 do.
        return if (isFull||data.size<=2) super.getItemCount() else 2
    }



}
