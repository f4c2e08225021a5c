/*
 * Binds a coin-mall goods card: the cover from the first image, the name, a price prefixed with
 * the country currency symbol, a coin bonus, and an optional struck-through original price.
 */
package app.sytadex.shop.ui.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CoinGoodsAdapter : MyBaseAdapter<GoodsListBean>(R.layout.item_coin_goods) {

    override fun convert(helper: BaseViewHolder, item: GoodsListBean?) {
        if (item == null) {
            return
        }

        // firstOrNull yields null when images is empty, and that null is what loadRectangle
        // receives.
        helper.getView<ImageView>(R.id.mIvCover).loadRectangle(item.images.firstOrNull()?.url)
        helper
            .setText(R.id.mTvTitle, item.name)
            .setText(R.id.mTvMoney, "${MyApp.mCountryCoin} ${item.min_price}")
            .setText(R.id.mTvCoin, "+${item.min_score_usd ?: ""}")

        // The old price is struck through and shown only when there is one. An empty string clears
        // the view's text.
        if (item.min_original_price.isNotEmpty()) {
            helper.getView<TextView>(R.id.mTvOldMoney).apply {
                // The strike-through bit is OR-ed into the existing paint flags, so any other
                // flags on the view stay set.
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                text = "${MyApp.mCountryCoin} ${item.min_original_price}"
            }
        } else {
            helper.setText(R.id.mTvOldMoney, "")
        }
    }
}
