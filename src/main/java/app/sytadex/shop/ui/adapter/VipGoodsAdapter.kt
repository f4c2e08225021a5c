/*
 * Binds VipGoodsMultipleItem rows to two layouts by item type. Type 0 is a gift-goods cell with
 * name and bare price, and type 1 is a hot-goods cell that also shows the sold count and prefixes
 * the price with MyApp.mCountryCoin. Both load the first image, if there is one, as a square.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.VipGoodsMultipleItem
import app.sytadex.shop.ext.loadSqure
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class VipGoodsAdapter(list: MutableList<VipGoodsMultipleItem>?) :
    BaseMultiItemQuickAdapter<VipGoodsMultipleItem, BaseViewHolder>(list) {
    init {
        addItemType(0, R.layout.item_vip_gift_goods)
        addItemType(1, R.layout.item_vip_hot_goods)
    }


    override fun convert(helper: BaseViewHolder, item: VipGoodsMultipleItem?) {
        // Items whose bean is null are left unbound, so a recycled view keeps the previous row's
        // content.
        item?.let { goodsInfo ->
            goodsInfo.bean?.let {
                when (helper.itemViewType) {
                    0 -> {
                        helper.setText(R.id.mTvGoodName, it.name)
                            .setText(R.id.mTvPrice, it.min_price)
                        helper.getView<ImageView>(R.id.mIvGoodsPic)
                            .loadSqure(it.images.firstOrNull()?.url)
                    }
                    1 -> {
                        helper.setText(R.id.mTvGoodName, it.name)
                            .setText(R.id.mTvSold, "${it.sell_amount} Sold")

                        helper.setText(R.id.mTvPrice, MyApp.mCountryCoin + " " + it.min_price)
                        helper.getView<ImageView>(R.id.mIvGoodsPic)
                            .loadSqure(it.images.firstOrNull()?.url)
                    }
                }

            }
        }
    }
}
