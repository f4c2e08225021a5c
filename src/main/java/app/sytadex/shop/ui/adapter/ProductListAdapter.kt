/*
 * Binds each product row with its square cover, name, lowest price, stock count and earning, with
 * money prefixed by MyApp.mCountryCoin. It also mirrors the item's isSelect flag on a select icon.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class ProductListAdapter : MyBaseAdapter<GoodsListBean>(R.layout.item_product) {

    override fun convert(helper: BaseViewHolder, item: GoodsListBean?) {
        if (null != item) {
            val iv = helper.getView<ImageView>(R.id.mIvCover)
            iv.loadSqure(item.image)
            helper.setText(R.id.mTvName, item.name)
                    .setText(R.id.mTvPrice, "${MyApp.mCountryCoin} ${item.min_price}")
                    .setText(R.id.mTvParms, "${mContext.getString(R.string.stock)}：${item.store_amount}")
                    .setText(R.id.mTvEarn, "${mContext.getString(R.string.earn)}：${MyApp.mCountryCoin}${item.benefit}")

            val ivSelect = helper.getView<ImageView>(R.id.mIvSelect)
            ivSelect.setSelected(item.isSelect)
            // The select icon's taps go to the adapter's child-click listener, apart from row
            // clicks. The icon's look changes only when the row is bound again.
            helper.addOnClickListener(R.id.mIvSelect)
        }

    }
}
