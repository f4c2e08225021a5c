/*
 * A bottom-style choice dialog reports the user's after-sales pick to its owner through
 * onClickAfterSales: exchange sends 0, refund sends 1, and cancel sends nothing.
 */
package app.sytadex.shop.widget

import android.content.Context

import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick

import kotlinx.android.synthetic.main.item_goods_refun_dialiog.*

class GoodsRefunDialog(context: Context, var onClickAfterSales: (Int) -> Unit) :
        BaseDialog(context) {
    override fun initWidget() {
        window?.setWindowAnimations(R.style.ActionGeneralDialog)
    }

    override fun setEventListeners() {
            // Cancel only closes the dialog, so the caller is never told it was dismissed.
            mCancel.setOnClickListener {
                dismiss()
            }

            mTvExchange.setOnClickListener {
                it.checkSingleClick {
                    // The callback fires before dismiss, while the dialog is still showing.
                    onClickAfterSales(0)
                    dismiss()
                }
            }

            mTvRefund.setOnClickListener {
                it.checkSingleClick {
                    onClickAfterSales(1)
                    dismiss()
                }
            }

    }

    override fun getDialogLayoutId(): Int {
       return R.layout.item_goods_refun_dialiog
    }

}
