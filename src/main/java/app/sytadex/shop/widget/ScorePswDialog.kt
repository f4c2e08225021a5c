/*
 * A centered dialog that cannot be cancelled by back press or outside touch. It collects a
 * six-character payment password and passes it to the callback given in the constructor. Each
 * change to the password field is checked, and only a full six-character entry goes on. If
 * MyApp.mHasPayPwd is false, a confirm dialog offers to open SetPayPwdAct and the callback is not
 * called. show clears the field and raises the soft keyboard, and dismiss hides the keyboard
 * before the window closes.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CustomOrderInfoBean
import app.sytadex.shop.bean.SeckillGoodsBean
import app.sytadex.shop.ui.activity.SetPayPwdAct
import com.vondear.rxtool.RxKeyboardTool
import kotlinx.android.synthetic.main.dialog_wallet_pay.*
import org.jetbrains.anko.startActivity

class ScorePswDialog(c: Context,private val onGetPwdListeners: (String) -> Unit) : BaseDialog(c) {
    /**
     * Built lazily, so a ConfirmDialog exists only once the no-password case has come up.
     */
    private val mConfirmDialog: ConfirmDialog by lazy { ConfirmDialog(c) }
    var mSeckillDetailBean: SeckillGoodsBean? = null//秒杀详情
    var mCustomOrderInfoBean:CustomOrderInfoBean? = null

    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_wallet_pay
    }

    override fun initWidget() {
        window?.setGravity(Gravity.CENTER)
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the input method attach to this dialog's window, and
        // the next line asks for the keyboard to show when it gains focus.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        setCancelable(false)
    }

   private fun setConfirmDialog() {
        mConfirmDialog.show()
        mConfirmDialog.setMsg(context.getString(R.string.set_finance_pwd_first))
        mConfirmDialog.setConfirmText(context.getString(R.string.go_settings))
        mConfirmDialog.setCancelText(context.getString(R.string.ignore_settings))
        mConfirmDialog.setOnConfirmListener { context.startActivity<SetPayPwdAct>() }
    }

    override fun setEventListeners() {
        mIvClose.setOnClickListener {
            dismiss()
        }
        mEtPayPwd.setOnPasswordChangedListener {
            // Every shorter or longer length returns early, so the code below runs only at exactly
            // six characters.
            if (it.length != 6) return@setOnPasswordChangedListener
            if (!MyApp.mHasPayPwd) {
                //未设置交易密码
                setConfirmDialog()
                return@setOnPasswordChangedListener
            }
            //输入交易密码
            onGetPwdListeners.invoke(it)
            // The keyboard is hidden but the dialog stays open, so closing it is left to the
            // caller.
            RxKeyboardTool.hideSoftInput(mContext, mEtPayPwd)
        }
    }

    override fun show() {
        super.show()
        // Clears the field on every show, so a previous entry is gone when the dialog is reused.
        mEtPayPwd.text?.clear()
        RxKeyboardTool.showSoftInput(mContext, mEtPayPwd)
    }

    override fun dismiss() {
        RxKeyboardTool.hideSoftInput(mContext, mEtPayPwd)
        super.dismiss()
    }
}
