/*
 * Shows a centred dialog that cannot be cancelled. The close icon dismisses it, and tapping the
 * background logs a share click, then opens the login screen or the share activity screen
 * depending on whether a token is stored.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.LoginAct3
import app.sytadex.shop.ui.activity.ShareActivityAct
import app.sytadex.shop.utils.FBUtils
import com.vondear.rxtool.RxTimeTool
import kotlinx.android.synthetic.main.dialog_show_activity.*
import org.jetbrains.anko.startActivity

class ActivityDialog(c: Context) : BaseDialog(c) {

    var c: Context = c


    override fun initWidget() {
        window?.setGravity(Gravity.CENTER)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // Back presses and outside touches are ignored, so only the click handlers below close the
        // dialog.
        setCancelable(false)
    }

    override fun setEventListeners() {
        mIvClose.setOnClickListener {
            checkSingleClick(it) {
                dismiss()
            }
        }
        mCLBg.setOnClickListener {
            checkSingleClick(it) {


                // Logs the click with the account and the current time formatted as a string.
                FBUtils.shareClick(
                    MyApp.mAccount,
                    RxTimeTool.milliseconds2String(RxTimeTool.getCurTimeMills())
                )

                val token = MyApp.mToken
                // A null or empty token sends the user to login instead of the share screen.
                if (token.isNullOrEmpty()) {
                    c.startActivity<LoginAct3>()
                }else{
                    //跳转邀请专场
                    c.startActivity<ShareActivityAct>()
                }
            }
            // This call sits outside checkSingleClick, so every background tap closes the dialog,
            // even one whose block does not run.
            dismiss()
        }
    }

    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_show_activity
    }


}
