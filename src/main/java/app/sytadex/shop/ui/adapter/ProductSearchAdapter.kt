/*
 * Binds each search result with its square cover, name and lowest price prefixed by
 * MyApp.mCountryCoin. It also exposes the join card as a clickable child.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class ProductSearchAdapter : MyBaseAdapter<GoodsListBean>(R.layout.item_product_search) {

    override fun convert(helper: BaseViewHolder, item: GoodsListBean?) {
        if (null != item) {
            val iv = helper.getView<ImageView>(R.id.mIvCover)
            iv.loadSqure(item.image)
            helper.setText(R.id.mTvName, item.name)
                .setText(R.id.mTvPrice, "${MyApp.mCountryCoin} ${item.min_price}")
            // Taps on mCardJoin reach the adapter's child-click listener rather than the row click
            // listener.
            helper.addOnClickListener(R.id.mCardJoin)
        }

    }
}
