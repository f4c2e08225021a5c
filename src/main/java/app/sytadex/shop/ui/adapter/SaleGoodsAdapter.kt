/*
 * Binds sellable cart goods rows with a square cover, name, "name:value" specs joined by commas,
 * price, and a check icon whose selected state mirrors the item's flag.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CartGoodsBean
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 可售商品
 */
class SaleGoodsAdapter : MyBaseAdapter<CartGoodsBean>(R.layout.item_sale_list) {
    /**
     * The cover is the first image, or null when images is empty. A tap on mIvCheck is only
     * reported as a child click. This adapter never flips is_select, so the handler must update
     * the item and rebind the row before the icon changes.
     */
    override fun convert(helper: BaseViewHolder, item: CartGoodsBean?) {
        item?.run {
            helper.getView<ImageView>(R.id.mIvCover).loadSqure(images.firstOrNull())
            helper.setText(R.id.mTvTitle, item.name)
                .setText(
                    R.id.mTvGoodsSpec,
                    item.specs.joinToString(",") { "${it.name}:${it.value}" })
                .setText(R.id.mTvGoodsPrice, MyApp.mCountryCoin + " " + item.my_price)
                .addOnClickListener(R.id.mIvCheck)
            val mIvCheck = helper.getView<ImageView>(R.id.mIvCheck)
            mIvCheck.isSelected = item.is_select
        }
    }
}
