/*
 * Collects a six-character payment password in a dialog and, once all six are entered, either pays
 * an existing order or creates a seckill order with the hashed password. The caller sets one or
 * both bean fields before showing the dialog. The password listener checks length, then
 * MyApp.mHasPayPwd, then sends one request per non-null bean. A success dismisses the dialog and
 * posts a PayCallbackEvent on EventBus. The constructor callback receives the raw password.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CustomOrderInfoBean
import app.sytadex.shop.bean.SeckillGoodsBean
import app.sytadex.shop.event.PayCallbackEvent
import app.sytadex.shop.net.ApiService
import app.sytadex.shop.net.NetState
import app.sytadex.shop.net.RetrofitFactory
import app.sytadex.shop.ui.activity.SetPayPwdAct
import app.sytadex.shop.utils.MD5
import com.hjq.toast.ToastUtils
import com.vondear.rxtool.RxKeyboardTool
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_wallet_pay.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 钱包支付弹框
 */
class WalletPayDialog(c: Context, private val onGetPwdListeners: (pwd: String) -> Unit) : BaseDialog(c) {

    /**
     * When non-null, a full entry sends walletPay with this bean's id and order_class.
     */
    var mCustomOrderInfoBean: CustomOrderInfoBean? = null
    /**
     * When non-null, a full entry sends createSeckillOrder with this bean's id, buy_amount and
     * buy_address_id.
     */
    var mSeckillDetailBean: SeckillGoodsBean? = null

    override fun initWidget() {
        window?.setGravity(Gravity.CENTER)
        // Clearing this flag and forcing the soft input visible lets the keyboard open for the
        // password field as soon as the dialog appears.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // Back and outside taps do nothing, so the close icon or a successful payment are the ways
        // out.
        setCancelable(false)
    }

    /**
     * Built on first use and reused, so repeated prompts share one instance.
     */
    private val mConfirmDialog by lazy {
        ConfirmDialog(c)
    }

    /**
     * 跳转设置资金密码
     */
    private fun setConfirmDialog() {
        // Each call registers the confirm listener again, replacing the earlier one.
        mConfirmDialog.show()
        mConfirmDialog.setMsg(context.getString(R.string.set_finance_pwd_first))
        mConfirmDialog.setConfirmText(context.getString(R.string.go_settings))
        mConfirmDialog.setCancelText(context.getString(R.string.ignore_settings))
        mConfirmDialog.setOnConfirmListener {
            context.startActivity<SetPayPwdAct>()
        }
    }

    override fun getDialogLayoutId() = R.layout.dialog_wallet_pay

    override fun setEventListeners() {

        mIvClose.setOnClickListener {
            dismiss()
        }

        mEtPayPwd.setOnPasswordChangedListener {
            // The listener fires on every change, and partial entries are ignored.
            if (it.length != 6) {
                return@setOnPasswordChangedListener
            }

            // Without a payment password the user is sent to set one instead, and no request is
            // made.
            if (!MyApp.mHasPayPwd) {
                setConfirmDialog()
                return@setOnPasswordChangedListener
            }

            // The two bean blocks are independent, so if both beans are set, both requests are
            // sent.
            mCustomOrderInfoBean?.apply {
                RetrofitFactory.instance
                        .create(ApiService::class.java)
                        .walletPay(MyApp.mToken, id, order_class, MD5.GetMD5Code(mEtPayPwd.password))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // A rejected payment clears the field so the user can retype without
                            // deleting.
                            if (it.rt_code != NetState.SUCCESS) {
                                mEtPayPwd.text?.clear()
                                ToastUtils.show(it.msg)
                            } else {
                                dismiss()
                                EventBus.getDefault().post(PayCallbackEvent(mContext.getString(R.string.wallet_pay)))
                            }
                        }, {
                            // A network or parse error only shows the message and leaves the
                            // entered password in place.
                            ToastUtils.show(it.message)
                        })

            }

            mSeckillDetailBean?.apply {
                RetrofitFactory.instance
                        .create(ApiService::class.java)
                        .createSeckillOrder(MyApp.mToken, id, buy_amount, buy_address_id, MD5.GetMD5Code(mEtPayPwd.password))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (it.rt_code != NetState.SUCCESS) {
                                mEtPayPwd.text?.clear()
                                ToastUtils.show(it.msg)
                            } else {
                                dismiss()
                                EventBus.getDefault().post(PayCallbackEvent(mContext.getString(R.string.wallet_pay)))
                            }
                        }, {
                            ToastUtils.show(it.message)
                        })
            }

            // This runs right after the requests are subscribed, before any response arrives.
            onGetPwdListeners.invoke(it)
            RxKeyboardTool.hideSoftInput(mContext, mEtPayPwd)
            return@setOnPasswordChangedListener
        }
    }

    override fun show() {
        super.show()
        // Clearing on each show lets a reused dialog start empty.
        mEtPayPwd.text?.clear()
        RxKeyboardTool.showSoftInput(mContext, mEtPayPwd)
    }

    override fun dismiss() {
        // The keyboard is hidden before the window goes away, while the field can still be used as
        // its target.
        RxKeyboardTool.hideSoftInput(mContext, mEtPayPwd)
        super.dismiss()
    }
}
