/*
 * Binds each order group on the confirm-order screen: the order cost with the currency symbol,
 * followed by one inflated goods row per item, each added into a container. The savings view is
 * always hidden here.
 */
package app.sytadex.shop.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.PreOrderBean
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ConfirmOrderAdapter : MyBaseAdapter<PreOrderBean.Order>(R.layout.item_confirm_order) {

    override fun convert(helper: BaseViewHolder, item: PreOrderBean.Order?) {
        if (item == null) return
        helper.setText(R.id.mTvMoney, "${MyApp.mCountryCoin} ${item.order_cost}")
        helper.getView<TextView>(R.id.mTvSavePrice).visibility = View.GONE
        // The container is emptied first because the holder is reused; without this, rows from
        // earlier binds would stack up.
        helper.getView<LinearLayout>(R.id.mLlGoods).removeAllViews()
        item.items.forEach {
            helper.getView<LinearLayout>(R.id.mLlGoods).addView(orderView(it))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun orderView(item: PreOrderBean.Order.Item?): View {
        val view = View.inflate(mContext, R.layout.include_order_item, null)
        // A null item yields the inflated layout with nothing filled in.
        item?.let {
            view.findViewById<ImageView>(R.id.mIvCover).loadRectangle(item.images.firstOrNull())
            view.findViewById<TextView>(R.id.mTvTitle).text = item.name
            view.findViewById<TextView>(R.id.mTvSpe).text =
                item.specs.joinToString(",",transform = { "${it.name}：${it.value}" })
            view.findViewById<TextView>(R.id.mTvNumber).text = "x${item.amount}"
            // The currency symbol and the amount go into two separate views, mTvPrice and
            // mTvRealPrice.
            view.findViewById<TextView>(R.id.mTvPrice).text = MyApp.mCountryCoin.toString()
            view.findViewById<TextView>(R.id.mTvRealPrice).text = item.my_price.toString()
        }
        return view
    }
}
