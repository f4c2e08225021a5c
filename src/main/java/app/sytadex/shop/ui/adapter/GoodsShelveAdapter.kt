/*
 * Binds warehouse items for a shelf list, showing image, name, stock, sold count and a price
 * prefixed by the app's currency. The type passed in picks the row mode: 0 labels the action as
 * take-down, and any other value labels it delete, shows the mCardUp card and styles that card by
 * stock through changeStore. Clicks on the action label, and on the card while it is enabled, go
 * to the adapter's child-click listener.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.LiveWarehouseBean
import app.sytadex.shop.ext.loadOval
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GoodsShelveAdapter(var type: Int) :
    MyBaseAdapter<LiveWarehouseBean.ItemBean>(R.layout.item_shelves) {

    override fun convert(helper: BaseViewHolder, item: LiveWarehouseBean.ItemBean?) {
        item?.let {
            helper.getView<ImageView>(R.id.mIv)
                .loadOval(it.image)
            helper.setText(R.id.mTvName, it.name)
                .setText(R.id.mTvWare, "${mContext.getString(R.string.stock)}：${it.store_amount}")
                .setText(R.id.mTvSold, "${mContext.getString(R.string.sold)}：${it.sell_amount}")
                .setText(R.id.mTvGoodsPrice, "${MyApp.mCountryCoin}${it.min_price}")
            if (type == 0) {
                helper.setText(R.id.mTvHandle, mContext.getString(R.string.take_down))
            } else {
                helper.setText(R.id.mTvHandle, mContext.getString(R.string.delete))
                    .setGone(R.id.mCardUp, true)
                changeStore(helper, it.store_amount)
            }
            helper.addOnClickListener(R.id.mTvHandle)
        }
    }

    /**
     * 根据库存改变颜色
     *
     * @param store 库存
     */
    fun changeStore(helper: BaseViewHolder, store: String) {
        // store must parse as an Int or toInt throws. A stock of 0 or below, for example "0",
        // greys the card, shows the no-stock text and clears its click listener. A stock such as
        // "5" makes the card red, shows the put-up text and makes it clickable.
        if (store.toInt() <= 0) {
            helper.getView<CardView>(R.id.mCardUp)
                .setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.division))
            helper.setText(R.id.mTvShow, mContext.getString(R.string.no_stork))
            helper.getView<CardView>(R.id.mCardUp).setOnClickListener(null)
        } else {
            helper.getView<CardView>(R.id.mCardUp)
                .setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.email_red))
            helper.setText(R.id.mTvShow, mContext.getString(R.string.put_up))
            helper.addOnClickListener(R.id.mCardUp)
        }
    }
}
