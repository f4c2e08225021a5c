/*
 * Binds articles into stagger_list_item cards for a staggered grid. Each bind fills the title, the
 * author's name and circular photo, a play marker and the like count, then sizes the cover to the
 * article's aspect ratio before Glide loads it. Taps on the like count are sent to the adapter's
 * child click listener.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.GlideApp
import com.chad.library.adapter.base.BaseViewHolder

/**
 * itemIvWidth is the cover width in pixels that every card uses.
 */
class StaggeredAdapter(private var screenWidth: Int,private var itemIvWidth: Int)
    : MyBaseAdapter<ArticleBean>(R.layout.stagger_list_item) {

    override fun convert(helper: BaseViewHolder, item: ArticleBean?) {

        item?.let {
            helper.setText(R.id.tv_title, it.title)
                .setText(R.id.tv_circle_title, it.nickname)

            helper.getView<ImageView>(R.id.iv_circle).loadCircle(it.photo)

            // The play marker is shown only when the article has a non-empty video.
            helper.setVisible(R.id.iv_play, !item.video.isNullOrEmpty())

            //动态设置imageview的宽高（按比例）
            val ivCover = helper.getView<ImageView>(R.id.iv_cover)
            val params = ivCover.layoutParams
            //求出图片的显示高度
            params.width = itemIvWidth
            // Height keeps the source ratio: a 600x800 source at itemIvWidth 300 gives 800*300/600
            // = 400. Multiplying before dividing keeps integer truncation small, and a zero
            // dimension collapses the cover to 0x0 instead of dividing by zero.
            if (it.width != 0 && it.height != 0) {
                params.height = it.height * itemIvWidth / it.width
            } else {
                params.height = 0
                params.width = 0
            }

            //点赞
            helper.setText(R.id.mTvNum, it.thumbs)
            val mTvLike = helper.getView<TextView>(R.id.mTvNum)
            // The like count's selected state follows has_thumbs, so its look shows whether the
            // user has liked the article.
            mTvLike.isSelected = it.has_thumbs

            GlideApp.with(mContext).load(it.path).into(ivCover)
        }
        // This is outside the null check, so the like count is registered for clicks even when
        // item is null.
        helper.addOnClickListener(R.id.mTvNum)
    }
}
