/*
 * Binds one return or exchange record per list row: cover, order number, refund amount, product
 * name, spec pairs, quantity and unit price, plus six buttons registered as child clicks. convert
 * fills every field first and then passes the raw status to getStateDisplay, which overwrites the
 * status text with a localized label. That order matters, because the later assignment replaces
 * the earlier setText.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ReturnBean
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ReturnGoodsAdapter : MyBaseAdapter<ReturnBean>(R.layout.item_return_goods) {
    /**
     * A null item binds nothing, so a recycled row keeps whatever the previous record put into its
     * views.
     */
    override fun convert(helper: BaseViewHolder, item: ReturnBean?) {
        item?.run {
            helper.getView<ImageView>(R.id.mIvCover)
                .loadRectangle(image)
            helper.setText(
                R.id.mTvOrderNumber,
                mContext.getString(R.string.order_number) + "：" + trade_no
            )
                .setText(
                    R.id.mTvPay,
                    mContext.getString(R.string.apply_refund) + MyApp.mCountryCoin
                )
                .setText(R.id.mTvPayable, refund_money)
                .setText(R.id.mTvType, status)
                .setText(R.id.mTvTitle, name)
                .setText(R.id.mTvGoodsSpec, spec_infos.joinToString(",") { "${it.name}：${it.value}" })
                .setText(R.id.mTvGoodsQuantity, "x$amount")
                .setText(R.id.mTvGoodsPrice, "${MyApp.mCountryCoin} $price")
                .addOnClickListener(R.id.mTvCancelApply)
                .addOnClickListener(R.id.mTvDelivery)
                .addOnClickListener(R.id.mTvAfterSales)
                .addOnClickListener(R.id.mTvToPay)
                .addOnClickListener(R.id.mTvToReview)
                .addOnClickListener(R.id.mTvToDelete)

            // status was already written raw above, so getStateDisplay only has to override the
            // text for the codes it recognizes.
            val state = status
            val mTvType = helper.getView<TextView>(R.id.mTvType)
            getStateDisplay(state, mTvType)
        }
    }

    /**
     * Maps a status code to a string resource. There is no else branch, so an unlisted code such
     * as "pending" stays on screen as the raw text set in convert. Several codes share a label.
     * return_accepted, exchange_accepted, exchange_accepted1 and exchange_paid all use
     * please_goods_return. return_required and exchange_required both use id_card_checking, and
     * return_received and exchange_received1 both use return_3.
     */
    private fun getStateDisplay(state: String, mTvType: TextView) {
        when (state) {
            "return_accepted" -> {
                mTvType.text = mContext.getString(R.string.please_goods_return)
            }
            "return_refused" -> {
                mTvType.text = mContext.getString(R.string.return_1)
            }
            "exchange_accepted" -> {
                mTvType.text = mContext.getString(R.string.please_goods_return)
            }
            "exchange_delivered1" -> {
                mTvType.text = mContext.getString(R.string.return_2)
            }
            "exchange_delivered2" -> {
                mTvType.text = mContext.getString(R.string.exchange_3)
            }
            "under_pay" -> {
                mTvType.text = mContext.getString(R.string.pending_payment)
            }
            "refund" -> {
                mTvType.text = mContext.getString(R.string.refunded)
            }
            "received" -> {
                mTvType.text = mContext.getString(R.string.received)
            }
            "return_received" -> {
                mTvType.text = mContext.getString(R.string.return_3)
            }
            "exchange_received1" -> {
                mTvType.text = mContext.getString(R.string.return_3)
            }
            "exchange_received2" -> {
                mTvType.text = mContext.getString(R.string.exchange_4)
            }
            "exchange_refused" -> {

                mTvType.text = mContext.getString(R.string.exchange_1)
            }
            "finished" -> {
                mTvType.text = mContext.getString(R.string.completed)
            }
            "return_required" -> {
                mTvType.text = mContext.getString(R.string.id_card_checking)
            }
            "returned" -> {
                mTvType.text = mContext.getString(R.string.return_4)
            }
            "delivered" -> {
                mTvType.text = mContext.getString(R.string.delivered)
            }
            "exchange_required" -> {
                mTvType.text = mContext.getString(R.string.id_card_checking)
            }
            "paid" -> {
                mTvType.text = mContext.getString(R.string.paid_text)
            }
            "refund_required" -> {
                mTvType.text = mContext.getString(R.string.applying_for_refund)
            }
            "outbound" -> {
                mTvType.text = mContext.getString(R.string.out_of)
            }
            "cancelled" -> {
                mTvType.text = mContext.getString(R.string.canceled_order)
            }
            "exchange_accepted1" -> {
                mTvType.text = mContext.getString(R.string.please_goods_return)
            }
            "return_delivered" -> {
                mTvType.text = mContext.getString(R.string.return_2)

            }
            "exchange_paid" -> {
                mTvType.text = mContext.getString(R.string.please_goods_return)
            }
        }
    }

}
