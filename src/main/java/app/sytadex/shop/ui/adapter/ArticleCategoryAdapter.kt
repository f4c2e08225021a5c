/*
 * Binds article category tiles with a name and a rectangular picture, and caps the list at 10 rows
 * when built for the home screen.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.ArticleCategoryBean
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ArticleCategoryAdapter(private val isHome: Boolean = false) : MyBaseAdapter<ArticleCategoryBean>(R.layout.item_article_classify) {
    override fun convert(helper: BaseViewHolder, item: ArticleCategoryBean?) {
        item?.run {
            helper.setText(R.id.mTvName, item.name)
            // ic_default_cate is passed for both extra image arguments of loadRectangle.
            helper.getView<ImageView>(R.id.mIvPic).loadRectangle(item.image, R.mipmap.ic_default_cate, R.mipmap.ic_default_cate)
        }
    }

    override fun getItemCount(): Int {
        // Outside the home screen, or with 10 or fewer categories, the base count is used
        // unchanged.
        return if (isHome) {
            if (data.size > 10) {
                10
            } else super.getItemCount()
        } else super.getItemCount()
    }
}
