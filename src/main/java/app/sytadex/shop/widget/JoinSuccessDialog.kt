/*
 * Centered dialog that shows one of three panels chosen by type and sizes itself to three quarters
 * of the screen width. Each panel has its own close icon, and all three only dismiss the dialog.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import app.sytadex.shop.R
import kotlinx.android.synthetic.main.dialog_joinsuccess.*

class JoinSuccessDialog(mContext: Context, var type:Int): BaseDialog(mContext) {

    override fun initWidget() {

        // 0 reveals the join panel, 1 success and 2 failure; any other value reveals none and
        // leaves the layout's own visibility as it is.
        when (type){
            0  ->{
                mRelJoin.visibility = View.VISIBLE
            }
            1 ->{
                mSuccess.visibility = View.VISIBLE
            }
            2 ->{
                mFailed.visibility = View.VISIBLE
            }
        }

        window?.setGravity(Gravity.CENTER)
        val dialogWindow = window
        val lp = dialogWindow?.attributes
        val d = window?.windowManager?.defaultDisplay // 获取屏幕宽、高用
        // For a display 1080 pixels wide this gives 810.
        lp?.width = (d!!.width * 0.75).toInt() // 宽度设置为屏幕的0.75，根据实际情况调整
        dialogWindow?.attributes = lp


    }

    override fun getDialogLayoutId() = R.layout.dialog_joinsuccess

    override fun setEventListeners() {
        mIvClose.setOnClickListener {
            dismiss()
        }
        mIvClose1.setOnClickListener {
            dismiss()
        }
        mIvClose2.setOnClickListener {
            dismiss()
        }
    }
}
