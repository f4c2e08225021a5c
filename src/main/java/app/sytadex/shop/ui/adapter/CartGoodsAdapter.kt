/*
 * Binds a cart line with its cover, name, joined specs, currency, price and quantity, and the
 * checkbox state from is_select. The check, add and subtract controls are registered for child
 * clicks.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CartGoodsBean
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CartGoodsAdapter : MyBaseAdapter<CartGoodsBean>(R.layout.item_cart_goods) {

    override fun convert(helper: BaseViewHolder, item: CartGoodsBean?) {
        item ?: return
        val image = helper.getView<ImageView>(R.id.mIvCover)
        image.loadSqure(item.image)
        // Each spec becomes "name：value", and the specs are joined by commas, for example
        // "Color：Red,Size：M"; an empty list gives an empty string.
        helper.setText(R.id.mTvGoodsName, item.name)
            .setText(R.id.mTvSpec, item.spec_infos.joinToString(",") { e ->
                e.name + "：" + e.value
            })
            .setText(R.id.mTvPriceCarry, MyApp.mCountryCoin.toString())
            .setText(R.id.mTvPriceValue, item.price.toString())
            .setText(R.id.mTvGoodsNum, item.amount.toString())
            .addOnClickListener(R.id.mIvCheck)
            .addOnClickListener(R.id.mIvAdd)
            .addOnClickListener(R.id.mIvSub)
        // The check view's selected state follows is_select on every bind, so recycled rows show
        // the right state.
        helper.getView<ImageView>(R.id.mIvCheck).isSelected = item.is_select
    }
}
