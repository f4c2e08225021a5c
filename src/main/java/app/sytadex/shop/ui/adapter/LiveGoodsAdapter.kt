/*
 * Binds live-stream warehouse goods into item_shelves rows, filling image, name, stock, sold count
 * and price, then setting up the two action buttons by the adapter's type. With type 0 each row
 * shows a one-based batch number, and its up button follows the item's status through
 * changeShowState. With any other type the lower button reads delete, and the up button follows
 * stock through changeStore. Clicks on mTvDown, and on mCardUp where enabled, are registered with
 * addOnClickListener, so the host's item-child click listener handles them.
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

/**
 * Describe:  直播商品
 */
class LiveGoodsAdapter(var type: Int) :
    MyBaseAdapter<LiveWarehouseBean.ItemBean>(R.layout.item_shelves) {

    /**
     * A null item leaves the row unbound. The price is the app-wide country currency prefix
     * followed by min_price as given.
     */
    override fun convert(helper: BaseViewHolder, item: LiveWarehouseBean.ItemBean?) {
        item?.let {
            val mIvCar = helper.getView<ImageView>(R.id.mIv)
            mIvCar.loadOval(item.image)
            helper.setText(R.id.mTvName, item.name)
                .setText(R.id.mTvWare, mContext.getString(R.string.stock) + "：" + item.store_amount)
                .setText(R.id.mTvSold, mContext.getString(R.string.sold) + "：" + item.sell_amount)
                .setText(R.id.mPrice, MyApp.mCountryCoin + item.min_price)
            // In this holder, setGone with true makes a view visible, so both branches show
            // mCardUp. index starts at zero, so index 0 is labelled "1".
            if (type == 0) {
                helper.setText(R.id.mTvDown, mContext.getString(R.string.take_down))
                    .setGone(R.id.mCardUp, true)
                helper.setText(R.id.mBatch, (item.index + 1).toString()).setGone(R.id.mBatch, true)
                changeShowState(helper, item.status)
            } else {
                helper.setText(R.id.mTvDown, mContext.getString(R.string.delete))
                    .setGone(R.id.mCardUp, true)
                changeStore(helper, item.store_amount)
            }
            helper.addOnClickListener(R.id.mTvDown)
        }
    }

    /**
     * 根据展示状态改变按钮
     */
    fun changeShowState(helper: BaseViewHolder, status: String) {
        // A "showing" item gets a grey card, the cancel label and a hidden mTvDown. Any other
        // status gets a red card, the mark label and a visible mTvDown.
        if (status == "showing") {
            helper.getView<CardView>(R.id.mCardUp).setCardBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.division
                )
            )
            helper.setGone(R.id.mTvDown, false)
            helper.setText(
                R.id.mTvShow,
                mContext.getString(R.string.cancel_explain).toString()
            )
        } else {
            helper.getView<CardView>(R.id.mCardUp)
                .setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.email_red))
            helper.setText(
                R.id.mTvShow,
                mContext.getString(R.string.mark_explain).toString()
            )
            helper.setGone(R.id.mTvDown, true)
        }
        helper.addOnClickListener(R.id.mCardUp)
    }

    /**
     * 根据库存改变按钮
     */
    fun changeStore(helper: BaseViewHolder, store: String) {
        // store must parse as an integer. Zero or negative stock, such as "0", greys the card and
        // detaches its click listener. A value such as "3" turns it red, labels it put_up and
        // registers the click again.
        if (store.toInt()<=0) {
            helper.getView<CardView>(R.id.mCardUp)
                .setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.division))
            helper.setText(R.id.mTvShow, mContext.getString(R.string.no_stork).toString())
            helper.getView<CardView>(R.id.mCardUp).setOnClickListener(null)
        } else {
            helper.getView<CardView>(R.id.mCardUp)
                .setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.email_red))
            helper.setText(R.id.mTvShow, mContext.getString(R.string.put_up).toString())
            helper.addOnClickListener(R.id.mCardUp)
        }
    }
}
