/*
 * Renders one order card in a list. convert fills the trade number, the amount and one inflated
 * sub-row per order item. It then calls getStateDisplay for the status label and getState for
 * button visibility and the amount caption. All action buttons are registered for child clicks on
 * every bind, so the host screen receives taps through the adapter's child click listener and
 * tells the actions apart by view id. A button hidden for a status stays registered but, being
 * GONE, cannot be tapped.
 */
package app.sytadex.shop.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.OrderBean
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 描述：商品订单适配器
 */

class GoodsOrderAdapter : MyBaseAdapter<OrderBean>(R.layout.item_goods_order) {

    override fun convert(helper: BaseViewHolder, item: OrderBean?) {
        if (item == null) return

        helper.setText(
            R.id.mTvOrderNumber,
            mContext.getString(R.string.order_number) + "：" + item.trade_no
        )
            .addOnClickListener(R.id.mTvLookDetails)
            .addOnClickListener(R.id.mTvCheckLogistics)
            .addOnClickListener(R.id.mTvPayNow)
            .addOnClickListener(R.id.mTvConfirmReceipt)
            .addOnClickListener(R.id.mTvToReview)
            .addOnClickListener(R.id.mTvToDelete)
            .addOnClickListener(R.id.mTvCancelOrder)

        // Only under_pay shows cost. Every other status, for example "paid", shows actual_cost.
        if (item.status == "under_pay") {
            helper.setText(R.id.mTvPayable, item.cost)
        } else {
            helper.setText(R.id.mTvPayable, item.actual_cost)
        }

        // The holder is recycled, so mLlGoods must be emptied first. Otherwise a two-item order
        // rebound as a one-item order would show three sub-rows.
        helper.getView<LinearLayout>(R.id.mLlGoods).removeAllViews()
        for (datum in item.order_items) {
            helper.getView<LinearLayout>(R.id.mLlGoods).addView(orderView(datum))
        }
        val view = helper.getView<TextView>(R.id.mTvType)
        getStateDisplay(
            item.status,
            view
        )

        // setGone(id, true) shows a view and false makes it GONE. mTvCancelOrder is not touched
        // inside getState; it is shown only for under_pay, here.
        getState(helper, item.status)
        helper.setGone(R.id.mTvCancelOrder, item.status == "under_pay")
    }


    /**
     * Inflates a fresh sub-row with no parent so the caller can add it to mLlGoods. A null item
     * returns the layout unfilled. Specs join as name：value pairs separated by commas, so
     * Color/Red and Size/M give "Color：Red,Size：M". An amount of 3 shows "x3".
     */
    private fun orderView(item: OrderBean.OrderItem?): View {
        val tollv_order = View.inflate(mContext, R.layout.include_order_item, null)
        if (item != null) {
            tollv_order.findViewById<ImageView>(R.id.mIvCover).loadRectangle(item.image)
            tollv_order.findViewById<TextView>(R.id.mTvName).text = item.name
            tollv_order.findViewById<TextView>(R.id.mTvMsg).text = item.spec_infos.joinToString(",") { it0 -> it0.name + "：" + it0.value
            }
            tollv_order.findViewById<TextView>(R.id.mTvNumber).text = "x" + item.amount
            tollv_order.findViewById<TextView>(R.id.mTvPrice).text =
                MyApp.mCountryCoin + " " + item.price
        }


        return tollv_order
    }

    private fun getStateDisplay(state: String, tv: TextView) {
        // Maps a status string to a localized label. A status outside the nine listed leaves tv's
        // text as it was.
        when (state) {
            "under_pay" -> tv.text = mContext.getString(R.string.pending_payment)
            "refund" -> tv.text = mContext.getString(R.string.refunded)
            "received" -> tv.text = mContext.getString(R.string.received)
            "finished" -> tv.text = mContext.getString(R.string.completed)
            "delivered" -> tv.text = mContext.getString(R.string.delivered)
            "paid" -> tv.text = mContext.getString(R.string.paid_text)
            "refund_required" -> tv.text = mContext.getString(R.string.applying_for_refund)
            "outbound" -> tv.text = mContext.getString(R.string.out_of)
            "cancelled" -> tv.text = mContext.getString(R.string.canceled_order)
        }
    }

    //根据订单状态设置按钮显示
    private  fun getState(helper: BaseViewHolder, state: String) {
        // Each branch sets every toggled control, and the caption, explicitly because the holder
        // is recycled. A control left unset would keep the previous order's visibility.
        when (state) {
            "under_pay" -> {//需要显示：马上支付
                // Only pay-now is shown, and the caption uses payables. The cancel button is
                // handled separately in convert.
                helper.setGone(R.id.mTvPayNow, true)
                    .setGone(R.id.mLlToReceive, false)
                    .setGone(R.id.mTvToReview, false)
                    .setGone(R.id.mTvToDelete, false)
                    .setGone(R.id.mTvReturn, false)
                    .setText(R.id.desc_order_amount,MyApp.mCountryCoin+ mContext.getString(R.string.payables))
                    .setGone(R.id.mTvReturnMoney,false)
            }
            "refund" -> {
                // A refunded order shows no action button, only the paid_text caption.
                helper.setGone(R.id.mTvPayNow, false)
                    .setGone(R.id.mLlToReceive, false)
                    .setGone(R.id.mTvToReview, false)
                    .setGone(R.id.mTvToDelete, false)
                    .setGone(R.id.mTvReturn, false)
                    .setGone(R.id.mTvReturnMoney,false)
                    .setText(R.id.desc_order_amount,MyApp.mCountryCoin+ mContext.getString(R.string.paid_text))

            }
            "paid", "outbound" -> {
                // paid and outbound share this branch. mTvReturn is shown only here.
                helper.setGone(R.id.mTvPayNow, false)
                    .setGone(R.id.mLlToReceive, false)
                    .setGone(R.id.mTvToReview, false)
                    .setGone(R.id.mTvToDelete, false)
                    .setGone(R.id.mTvReturnMoney,false)
                    .setGone(R.id.mTvReturn, true)
                    .setText(R.id.desc_order_amount,MyApp.mCountryCoin+ mContext.getString(R.string.paid_text))

            }
            "refund_required" -> {
                // mTvReturnMoney appears only for refund_required, labelled with the
                // applying-for-refund text.
                helper.setGone(R.id.mTvPayNow, false)
                    .setGone(R.id.mLlToReceive, false)
                    .setGone(R.id.mTvToReview, false)
                    .setGone(R.id.mTvToDelete, false)
                    .setGone(R.id.mTvReturn, false)
                    .setGone(R.id.mTvReturnMoney,true)
                    .setText(R.id.desc_order_amount,MyApp.mCountryCoin+ mContext.getString(R.string.paid_text))
                    .setText(R.id.mTvReturnMoney,mContext.getString(R.string.applying_for_refund))

            }
            "delivered" -> {//运送中
                // mLlToReceive, the receipt-confirmation group, is shown only for delivered
                // orders.
                helper.setGone(R.id.mTvPayNow, false)
                    .setGone(R.id.mLlToReceive, true)
                    .setGone(R.id.mTvToReview, false)
                    .setGone(R.id.mTvToDelete, false)
                    .setGone(R.id.mTvReturn, false)
                    .setGone(R.id.mTvReturnMoney,false)
                    .setText(R.id.desc_order_amount,MyApp.mCountryCoin+ mContext.getString(R.string.paid_text))

            }
            "received" -> {
                // Received orders offer review and delete.
                helper.setGone(R.id.mTvPayNow, false)
                    .setGone(R.id.mLlToReceive, false)
                    .setGone(R.id.mTvReturnMoney,false)
                    .setText(R.id.desc_order_amount,MyApp.mCountryCoin+ mContext.getString(R.string.paid_text))
                    .setGone(R.id.mTvReturn, false)
                    .setGone(R.id.mTvToReview, true)
                    .setGone(R.id.mTvToDelete, true)
                    
            }
            "finished" -> {
                // A finished order hides every action control.
                helper.setGone(R.id.mTvPayNow, false)
                    .setGone(R.id.mLlToReceive, false)
                    .setGone(R.id.mTvToReview, false)
                    .setGone(R.id.mTvToDelete, false)
                    .setGone(R.id.mTvReturn, false)
                    .setGone(R.id.mTvReturnMoney,false)
                    .setText(R.id.desc_order_amount,MyApp.mCountryCoin+ mContext.getString(R.string.paid_text))

            }
            else -> {
                // Any other status, including "cancelled" (which has no branch above), shows
                // delete and uses the payables caption.
                helper.setGone(R.id.mTvPayNow, false)
                    .setGone(R.id.mLlToReceive, false)
                    .setGone(R.id.mTvToReview, false)
                    .setGone(R.id.mTvToDelete, true)
                    .setGone(R.id.mTvReturn, false)
                    .setGone(R.id.mTvReturnMoney,false)
                    .setText(R.id.desc_order_amount,MyApp.mCountryCoin+ mContext.getString(R.string.payables))
            }
        }
    }

    private  fun getItemState(tv: TextView, state: String, stateDisplay: String) {
        when (state) {
            "under_pay" -> tv.text = ""
            "received" -> tv.text = ""
            "finished" -> tv.text = ""
            "delivered" -> tv.text = ""
            "paid" -> tv.text = ""
            else -> tv.text = stateDisplay
        }
    }

}
