/*
 * Centered payment-password dialog whose confirm, cancel and forget actions each close it. Confirm
 * hands the typed password to onClickEvent, and every dismissal clears the field so the dialog
 * starts empty when reopened.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.view.Gravity
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import kotlinx.android.synthetic.main.dialog_input_finance.*

class InputFinanceDialog(context: Context, val onClickEvent: (pwd: String) -> Unit) : BaseDialog(context) {

    override fun getDialogLayoutId() = R.layout.dialog_input_finance

    override fun initWidget() {
        window!!.setWindowAnimations(R.style.popwindow_anim_style)
        window?.setGravity(Gravity.CENTER)
        setOnDismissListener {
            mEtPayPwd.setText("")
        }
    }

    override fun setEventListeners() {
        mTvCancel.setOnClickListener {
            dismiss()
        }
        mTvConfirm.setOnClickListener {
            onClickEvent(mEtPayPwd.password)
            dismiss()
        }
        mTvForget.setOnClickListener {
            it.checkSingleClick {
                // The caller receives an empty string here in place of a password to mark the
                // forget action.
                onClickEvent("")
                dismiss()
            }
        }
    }
}
