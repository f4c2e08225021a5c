/*
 * Binds one order item inside an order's detail list: cover, name, spec summary, quantity and
 * price. It also drives mTvRefundOrReturn, whose label, enabled state and visibility follow the
 * item's own status. That button is registered for child clicks on every bind, so the host screen
 * handles its tap.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.OrderBean
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 描述：商品订单详情适配器
 */

class GoodsOrderDetailAdapter : MyBaseAdapter<OrderBean.OrderItem>(R.layout.item_order_detail_item) {
    override fun convert(helper: BaseViewHolder, item: OrderBean.OrderItem?) {
        if (item == null) return
        helper.getView<ImageView>(R.id.mIvCover).loadSqure(item.image)
        // Specs join with an ASCII colon, so Color/Red and Size/M give "Color:Red,Size:M".
        helper.setText(R.id.mTvName, item.name)
            .setText(R.id.mTvMsg,item.spec_infos.joinToString(",") { it0 -> it0.name+":"+it0.value })
            .setText(R.id.mTvNumber, "x"+item.amount)
            .setText(R.id.mTvPrice, MyApp.mCountryCoin+ " " + item.price)
            .addOnClickListener(R.id.mTvRefundOrReturn)


        // The status comes from the item, not the order, so items of one order can show different
        // buttons.
        setOrderState(helper, item.status)
    }

    private  fun setOrderState(helper: BaseViewHolder, state: String) {
        // Only paid, refund_required and received set a label: apply_refund, applying_for_refund
        // or after_sale. under_pay, outbound, delivered and finished disable and hide the button.
        when (state) {
            "under_pay" -> {
                helper.setEnabled(R.id.mTvRefundOrReturn, false)
                    .setGone(R.id.mTvRefundOrReturn, false)
            }

            "paid" -> {
                helper.setText(R.id.mTvRefundOrReturn,mContext.getString(R.string.apply_refund))
                    .setEnabled(R.id.mTvRefundOrReturn, true)
                    .setGone(R.id.mTvRefundOrReturn, true)
            }
            "outbound" -> {
                helper.setEnabled(R.id.mTvRefundOrReturn, false)
                    .setGone(R.id.mTvRefundOrReturn, false)
            }
            "refund_required" -> {
                // Shown and enabled, with the refund-in-progress label.
                helper.setText(R.id.mTvRefundOrReturn,mContext.getString(R.string.applying_for_refund))
                    .setEnabled(R.id.mTvRefundOrReturn, true)
                    .setGone(R.id.mTvRefundOrReturn, true)
            }
            "delivered" -> {
                helper.setEnabled(R.id.mTvRefundOrReturn, false)
                    .setGone(R.id.mTvRefundOrReturn, false)
            }
            "received" -> {
                helper.setText(R.id.mTvRefundOrReturn,mContext.getString(R.string.after_sale))
                    .setEnabled(R.id.mTvRefundOrReturn, true)
                    .setGone(R.id.mTvRefundOrReturn, true)
            }
            "finished" -> {
                helper.setEnabled(R.id.mTvRefundOrReturn, false)
                    .setGone(R.id.mTvRefundOrReturn, false)
            }
            else -> {
                // Any other status shows and enables the button without setting a label.
                helper.setEnabled(R.id.mTvRefundOrReturn, true)
                    .setGone(R.id.mTvRefundOrReturn, true)
            }
        }
    }
}
