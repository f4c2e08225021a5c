/*
 * Asks the user to confirm unbinding. The unbind button runs the onUnBind callback and then
 * dismisses, while cancel only dismisses.
 */
package app.sytadex.shop.widget

import android.content.Context

import app.sytadex.shop.R

import kotlinx.android.synthetic.main.unbind_bank.*

class UnBindDialog(context: Context, val onUnBind: () -> Unit) : BaseDialog(context) {
    override fun getDialogLayoutId(): Int {
        return R.layout.unbind_bank
    }

    override fun initWidget() {
        window!!.setWindowAnimations(R.style.popwindow_anim_style)
    }
    override fun setEventListeners() {
        mCancel.setOnClickListener {
            dismiss()
        }
        mUnBind.setOnClickListener {
            // The callback runs before dismiss, so its code executes while the dialog is still
            // showing.
            onUnBind()
            dismiss()
        }
    }
}
