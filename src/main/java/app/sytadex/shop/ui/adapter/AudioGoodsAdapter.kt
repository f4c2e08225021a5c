/*
 * Binds one live-warehouse goods row: a round cover image, the name, the stock, the minimum price,
 * the row index and a struck-through my_price. changeStore then sets the buy card from the stock
 * count. The card is grey with the out-of-stock text when stock is zero or less, and red with the
 * buy text otherwise.
 */
package app.sytadex.shop.ui.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.LiveWarehouseBean
import app.sytadex.shop.ext.loadOval
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AudioGoodsAdapter : MyBaseAdapter<LiveWarehouseBean.ItemBean>(R.layout.item_audio_goods) {

    override fun convert(helper: BaseViewHolder, item: LiveWarehouseBean.ItemBean?) {
        // A null item returns at once, so the recycled row keeps whatever it last showed.
        item ?: return
        helper.getView<ImageView>(R.id.mIv).loadOval(item.image)
        helper.setText(R.id.mTvTitle, item.name)
            .setText(R.id.mTvWare, mContext.getString(R.string.stock) + "：" + item.store_amount)
            .setText(R.id.mTvMinPrice, MyApp.mCountryCoin + item.min_price)
            .setText(R.id.mTvNum, item.index.toString())
        helper.getView<TextView>(R.id.mTvSaveMoney).apply {
            text = MyApp.mCountryCoin + item.my_price
            // The strike-through, added to the paint's flags, marks my_price as the crossed-out price.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        // changeStore is public, so the buy card can be set again for a holder with a new stock
        // string.
        changeStore(helper, item.store_amount)
    }

    //根据库存切换购买按钮状态
    fun changeStore(helper: BaseViewHolder, store: String) {
        // store must be an integer string; for example "0" or "-2" gives the grey out-of-stock
        // card, and "5" gives the red buy card.
        if (store.toInt() <= 0) {
            helper.getView<CardView>(R.id.mCardUp)
                .setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.division))
            helper.setText(R.id.mTvShow, mContext.getString(R.string.out_stock) + "")
            // Clearing the listener stops a recycled row, which addOnClickListener may have wired
            // while in stock, from responding.
            helper.getView<CardView>(R.id.mCardUp).setOnClickListener(null)
        } else {
            helper.getView<CardView>(R.id.mCardUp)
                .setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.email_red))
            helper.setText(R.id.mTvShow, mContext.getString(R.string.buy_now) + "")
                .addOnClickListener(R.id.mCardUp)
        }
    }
}
