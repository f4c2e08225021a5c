/*
 * Binds goods rows showing each item's square image and name, with no child clicks registered.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ArticleGoodSearchAdapter : MyBaseAdapter<GoodsListBean>(R.layout.item_article_search_goods) {
    override fun convert(helper: BaseViewHolder, item: GoodsListBean?) {
        item?.run {
            helper.getView<ImageView>(R.id.mIvCover).loadSqure(image)
            helper.setText(R.id.tvName, item.name)
        }
    }
}
