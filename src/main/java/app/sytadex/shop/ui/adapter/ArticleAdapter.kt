/*
 * Binds article cards with a title, view and collection counts, and a rectangular cover, and can
 * cap how many rows show on the home screen.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ArticleAdapter(private val isHome: Boolean = false) : MyBaseAdapter<ArticleBean>(R.layout.item_atricle_recommend) {
    override fun convert(helper: BaseViewHolder, item: ArticleBean?) {
        item?.run {
            // Negative collection counts are shown as 0 through coerceAtLeast.
            helper.setText(R.id.mTvTitle, title)
                    .setText(R.id.mTvViewCount, views.toString())
                    .setText(R.id.mTvCollectCount, collections.coerceAtLeast(0).toString())
            helper.getView<ImageView>(R.id.mIvCover).loadRectangle(poster_img)
        }
    }

    override fun getItemCount(): Int {
        // On the home screen with more than 10 articles, only the first 10 rows are shown, while
        // data itself keeps every item.
        return if (isHome && data.size > 10) {
            10
        } else super.getItemCount()
    }
}
