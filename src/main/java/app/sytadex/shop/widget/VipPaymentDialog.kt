/*
 * Shows a bottom-sheet style payment picker for buying a VIP or SVIP order, where the caller
 * passes the order bean through dialogShow and the user picks exactly one payment option before
 * pressing pay. The pay button reads which option view is selected and routes to one payment path.
 * Some paths fetch signed parameters from ApiService and hand them to the Alipay, WeChat or MOLPay
 * SDK. Others open PayWebAct with a payment page, and wallet payment hands off to WalletPayDialog.
 * The dialog registers with EventBus in initWidget and unregisters in dismiss, and a
 * PayCallbackEvent closes it and the wallet dialog.
 */
package app.sytadex.shop.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CustomOrderInfoBean
import app.sytadex.shop.event.PayCallbackEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.net.ApiService
import app.sytadex.shop.net.NetState
import app.sytadex.shop.net.RetrofitFactory
import app.sytadex.shop.ui.activity.BindMobileAct
import app.sytadex.shop.ui.activity.ConfirmOrderAct
import app.sytadex.shop.ui.activity.ModifyNameAct
import app.sytadex.shop.ui.activity.MyOrderAct
import app.sytadex.shop.ui.activity.PayWebAct
import app.sytadex.shop.ui.activity.SetPayPwdAct
import app.sytadex.shop.ui.activity.ShopAct
import app.sytadex.shop.ui.activity.VipCenterAct
import app.sytadex.shop.utils.PayResult

import com.alipay.sdk.app.PayTask
import com.molpay.molpayxdk.MOLPayActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vondear.rxtool.view.RxToast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.frag_pay_vip.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class VipPaymentDialog(c: Context) : BaseDialog(c) {
    /**
     * Built on first use with an empty callback. It only receives the order bean when wallet
     * payment is chosen and a pay password exists.
     */
    internal val mWalletPayDialog by lazy { WalletPayDialog(mContext) {} }
    /**
     * One instance is shared by both setConfirmDialog overloads, and each call replaces its
     * message, button texts and confirm listener.
     */
    private val mConfirmDialog by lazy { ConfirmDialog(c) }

    override fun getDialogLayoutId() = R.layout.frag_pay_vip

    override fun initWidget() {
        window!!.setWindowAnimations(R.style.popwindow_anim_style)
        // This registration pairs with the unregister in dismiss, so payCallback only receives
        // PayCallbackEvent between these two calls.
        EventBus.getDefault().register(this)
        // China shows only Alipay and WeChat Pay and preselects Alipay. Every other country shows
        // the RMS and credit card options, while the wallet option keeps whatever visibility the
        // layout gives it.
        if (MyApp.mCountryCode == "CN") {
            mTvAlipay.visibility = View.VISIBLE
            mTvWxPay.visibility = View.VISIBLE
            mTvCreditCardPay.visibility = View.GONE
            mTvBankPay.visibility = View.GONE
            mTvIAlipay.visibility = View.GONE
            mTvIWxPay.visibility = View.GONE
            mTvRmsPay.visibility = View.GONE
            mTvAlipay.isSelected = true
        } else {
            mTvAlipay.visibility = View.GONE
            mTvWxPay.visibility = View.GONE
            mTvRmsPay.visibility = View.VISIBLE
            mTvCreditCardPay.visibility = View.VISIBLE
            mTvBankPay.visibility = View.GONE
            mTvIAlipay.visibility = View.GONE
            mTvIWxPay.visibility = View.GONE
            // The preselected option here is mTvBankPay, which has just been set to GONE. Pressing
            // pay before touching any option therefore goes to bankPay.
            mTvBankPay.isSelected = true
        }
    }

    /**
     * Each option listener selects its own view and clears the other seven, which keeps at most
     * one option selected. mTvPay depends on this, because its if-chain takes the first selected
     * view it finds.
     */
    override fun setEventListeners() {
        mTvAlipay.setOnClickListener {
            mTvAlipay.isSelected = true
            mTvWxPay.isSelected = false
            mTvWalletPay.isSelected = false
            mTvCreditCardPay.isSelected = false
            mTvBankPay.isSelected = false
            mTvIAlipay.isSelected = false
            mTvIWxPay.isSelected = false
            mTvRmsPay.isSelected = false
        }
        mTvWxPay.setOnClickListener {
            mTvAlipay.isSelected = false
            mTvWxPay.isSelected = true
            mTvWalletPay.isSelected = false
            mTvCreditCardPay.isSelected = false
            mTvBankPay.isSelected = false
            mTvIAlipay.isSelected = false
            mTvIWxPay.isSelected = false
            mTvRmsPay.isSelected = false
        }
        mTvWalletPay.setOnClickListener {
            mTvAlipay.isSelected = false
            mTvWxPay.isSelected = false
            mTvCreditCardPay.isSelected = false
            mTvBankPay.isSelected = false
            mTvWalletPay.isSelected = true
            mTvIAlipay.isSelected = false
            mTvIWxPay.isSelected = false
            mTvRmsPay.isSelected = false
        }
        mTvCreditCardPay.setOnClickListener {
            mTvAlipay.isSelected = false
            mTvWxPay.isSelected = false
            mTvWalletPay.isSelected = false
            mTvCreditCardPay.isSelected = true
            mTvBankPay.isSelected = false
            mTvIAlipay.isSelected = false
            mTvIWxPay.isSelected = false
            mTvRmsPay.isSelected = false
        }
        mTvBankPay.setOnClickListener {
            mTvAlipay.isSelected = false
            mTvWxPay.isSelected = false
            mTvCreditCardPay.isSelected = false
            mTvBankPay.isSelected = true
            mTvWalletPay.isSelected = false
            mTvIAlipay.isSelected = false
            mTvIWxPay.isSelected = false
            mTvRmsPay.isSelected = false
        }
        mTvIAlipay.setOnClickListener {
            mTvAlipay.isSelected = false
            mTvWxPay.isSelected = false
            mTvCreditCardPay.isSelected = false
            mTvBankPay.isSelected = false
            mTvWalletPay.isSelected = false
            mTvIAlipay.isSelected = true
            mTvIWxPay.isSelected = false
            mTvRmsPay.isSelected = false
        }
        mTvIWxPay.setOnClickListener {
            mTvAlipay.isSelected = false
            mTvWxPay.isSelected = false
            mTvCreditCardPay.isSelected = false
            mTvBankPay.isSelected = false
            mTvWalletPay.isSelected = false
            mTvIAlipay.isSelected = false
            mTvIWxPay.isSelected = true
            mTvRmsPay.isSelected = false
        }
        mTvRmsPay.setOnClickListener {
            // RMS cannot be selected until both a mobile number and an email exist. A missing
            // mobile opens BindMobileAct first, and only after that is the email checked, with
            // ModifyNameAct opened with an empty "email" extra. rmsPay checks the same two values
            // again in the opposite order.
            if (MyApp.mMobile.isNullOrEmpty()) {
                context.startActivity<BindMobileAct>()
            } else if (MyApp.mEmail.isNullOrEmpty()) {
                context.startActivity<ModifyNameAct>("email" to "")
            } else {
                mTvAlipay.isSelected = false
                mTvWxPay.isSelected = false
                mTvCreditCardPay.isSelected = false
                mTvBankPay.isSelected = false
                mTvWalletPay.isSelected = false
                mTvIAlipay.isSelected = false
                mTvIWxPay.isSelected = false
                mTvRmsPay.isSelected = true
            }
        }
        mTvPay.setOnClickListener {
            // Checks follow a fixed order: Alipay, WeChat, wallet, credit card, bank, WeChat
            // (ocean), Alipay (ocean), RMS. If nothing is selected, pressing pay does nothing.
            it.checkSingleClick {
                if (mTvAlipay.isSelected) {
                    aliPay()
                } else if (mTvWxPay.isSelected) {
                    wxPay()
                } else if (mTvWalletPay.isSelected) {
                    // Without a pay password, the wallet path only offers to open SetPayPwdAct and
                    // returns early, so the wallet dialog is never shown.
                    if (!MyApp.mHasPayPwd){
                        setConfirmDialog()
                        return@checkSingleClick
                    }
                    // The bean is handed to the wallet dialog after show(), so anything the wallet
                    // dialog reads during show would still see its previous bean.
                    mWalletPayDialog.show()
                    mWalletPayDialog.mCustomOrderInfoBean = mCustomOrderInfoBean
                } else if (mTvCreditCardPay.isSelected) {
                    creditPay()
                } else if (mTvBankPay.isSelected) {
                    bankPay()
                } else if (mTvIWxPay.isSelected) {
                    iWxPay()
                } else if (mTvIAlipay.isSelected) {
                    iALipay()
                } else if (mTvRmsPay.isSelected) {
                    rmsPay()
                }
            }
        }
    }


    /**
     * Used by the wallet path. The confirm button opens SetPayPwdAct, and the cancel text comes
     * from ignore_settings.
     */
    internal fun setConfirmDialog() {
        mConfirmDialog.show()
        mConfirmDialog.setMsg(context.getString(R.string.set_finance_pwd_first))
        mConfirmDialog.setConfirmText(context.getString(R.string.go_settings))
        mConfirmDialog.setCancelText(context.getString(R.string.ignore_settings))
        mConfirmDialog.setOnConfirmListener {
            context.startActivity<SetPayPwdAct>()
        }
    }

    /**
     * Every payment method returns early when this is null. setPayInfo, however, dereferences it
     * with !!.
     */
    private var mCustomOrderInfoBean: CustomOrderInfoBean? = null

    /**
     * The bean must be non-null, despite the default, because setPayInfo runs right after show()
     * and reads bean.cost with !!.
     */
    fun dialogShow(bean: CustomOrderInfoBean? = null, type: Int) {
        mCustomOrderInfoBean = bean
        show()
        setPayInfo(type)
    }

    /**
     * Written by aliPay or iALipay just before payRunnable starts on a new thread, which then
     * reads it.
     */
    private var orderInfo = ""

    // Calls the Alipay SDK off the main thread and hands the result to mHandler
    private var payRunnable = Runnable {
        // The cast requires the dialog's context to be an Activity, otherwise this throws a
        // ClassCastException on the worker thread.
        val alipay = PayTask(mContext as Activity)
        // payV2 blocks until the Alipay flow ends, which is why the runnable is started on its own
        // Thread and never on the main thread.
        val result = alipay.payV2(orderInfo, true)
        val msg = Message()
        msg.what = 100
        msg.obj = result
        // The result map rides in msg.obj. handleMessage does not look at what = 100.
        mHandler.sendMessage(msg)
    }

    /**
     * Type 0 shows the VIP title, and any other value shows the SVIP title.
     */
    fun setPayInfo(type: Int) {
        if (type == 0) {
            mTvName.text = mContext.getString(R.string.open_vip)
        } else {
            mTvName.text = mContext.getString(R.string.open_svip)
        }
        // The label is built by plain concatenation. For example, with confirm_pay "Pay ", country
        // coin "RM" and cost 30, it reads "Pay RM30".
        mTvPay.text = "${mContext.getString(R.string.confirm_pay)}${MyApp.mCountryCoin}${mCustomOrderInfoBean!!.cost}"
    }

    /**
     * Runs on the main thread for any PayCallbackEvent. It closes the wallet dialog first, then
     * this one, and through dismiss this also unregisters the subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallback(pEvent: PayCallbackEvent) {
        if (mWalletPayDialog.isShowing) {
            mWalletPayDialog.dismiss()
        }
        dismiss()
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so
     * handleMessage runs there, not on the Alipay worker thread.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            // Only a result judged successful by PayResult.isPaySuccess posts a PayCallbackEvent.
            // Failed or cancelled results are dropped silently.
            if (PayResult.isPaySuccess(msg)) {
                EventBus.getDefault().post(PayCallbackEvent(mContext.getString(R.string.alipay)))
            }
        }
    }

    /**
     * Opens the credit card page in PayWebAct, passing the session token, order_class as
     * order_type and id as order_id as query parameters. A null bean returns before the dialog is
     * dismissed.
     */
    private fun creditPay() {
        if (mCustomOrderInfoBean == null) return
        dismiss()
        mContext.startActivity<PayWebAct>(
                "web_url" to "https://shop.example/ocean_payments/credit_pay?session_token=${MyApp.mToken}&order_type=${mCustomOrderInfoBean!!.order_class}&order_id=${mCustomOrderInfoBean!!.id}",
                "web_title" to mContext.getString(R.string.payment)
        )
    }

    /**
     * Uses the ocean_wxPay endpoint and dismisses the dialog before the request, so errors appear
     * as toasts with the dialog already gone.
     */
    private fun iWxPay() {
        dismiss()
        if (mCustomOrderInfoBean == null) {
            return
        }
        // A response whose rt_code is not SUCCESS shows the server's msg. A transport error shows
        // the exception message, or an empty string when it has none.
        RetrofitFactory.instance.create(ApiService::class.java).ocean_wxPay(MyApp.mToken, mCustomOrderInfoBean!!.id, mCustomOrderInfoBean!!.order_class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    if (t.rt_code != NetState.SUCCESS) {
                        RxToast.showToast(t.msg)
                    } else {
                        val wxApi = WXAPIFactory.createWXAPI(mContext, null)
                        // The WeChat app must be installed to take the PayReq. Otherwise the user
                        // only sees the wx_install toast.
                        if (!wxApi.isWXAppInstalled) {
                            RxToast.showToast(mContext.getString(R.string.wx_install))
                        } else {
                            // Every PayReq field is copied from the server response, so the
                            // signature in t.data.sign has to match those exact values.
                            wxApi.registerApp("YOUR_WX_APP_ID")
                            val req = PayReq()
                            req.appId = t.data.appid
                            req.partnerId = t.data.partnerid
                            req.prepayId = t.data.prepayid
                            req.packageValue = t.data.`package`
                            req.nonceStr = t.data.noncestr
                            req.timeStamp = t.data.timestamp
                            req.sign = t.data.sign
                            wxApi.sendReq(req)
                        }
                    }
                }, { t -> RxToast.showToast(t.message ?: "") })
    }

    /**
     * Same flow as aliPay, but it uses the ocean_alipay endpoint and dismisses the dialog before
     * the request.
     */
    private fun iALipay() {
        dismiss()
        if (mCustomOrderInfoBean == null) {
            return
        }
        RetrofitFactory.instance.create(ApiService::class.java).ocean_alipay(MyApp.mToken, mCustomOrderInfoBean!!.id, mCustomOrderInfoBean!!.order_class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    if (t.rt_code != NetState.SUCCESS) {
                        RxToast.showToast(t.msg)
                    } else {
                        // orderInfo must be set before the thread starts, because payRunnable
                        // reads this shared field.
                        orderInfo = t.data.params
                        Thread(payRunnable).start()
                    }
                }, { t -> RxToast.showToast(t.message ?: "") })
    }

    /**
     * Same as creditPay, except it opens the online bank transfer page with the same three query
     * parameters.
     */
    private fun bankPay() {
        if (mCustomOrderInfoBean == null) return
        dismiss()
        mContext.startActivity<PayWebAct>(
                "web_url" to "https://shop.example/ocean_payments/online_bank_transfer?session_token=${MyApp.mToken}&order_type=${mCustomOrderInfoBean!!.order_class}&order_id=${mCustomOrderInfoBean!!.id}",
                "web_title" to mContext.getString(R.string.payment)
        )
    }

    /**
     * Same WeChat flow as iWxPay against the wxPay endpoint. This dialog stays open until a
     * PayCallbackEvent or the user closes it.
     */
    private fun wxPay() {
        if (mCustomOrderInfoBean == null) {
            return
        }
        RetrofitFactory.instance.create(ApiService::class.java).wxPay(MyApp.mToken, mCustomOrderInfoBean!!.id, mCustomOrderInfoBean!!.order_class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    if (t.rt_code != NetState.SUCCESS) {
                        RxToast.showToast(t.msg)
                    } else {
                        val wxApi = WXAPIFactory.createWXAPI(mContext, null)
                        if (!wxApi.isWXAppInstalled) {
                            RxToast.showToast(mContext.getString(R.string.wx_install))
                        } else {
                            wxApi.registerApp("YOUR_WX_APP_ID")
                            val req = PayReq()
                            req.appId = t.data.appid
                            req.partnerId = t.data.partnerid
                            req.prepayId = t.data.prepayid
                            req.packageValue = t.data.`package`
                            req.nonceStr = t.data.noncestr
                            req.timeStamp = t.data.timestamp
                            req.sign = t.data.sign
                            wxApi.sendReq(req)
                        }
                    }
                }, { t -> RxToast.showToast(t.message ?: "") })
    }

    /**
     * Fetches the signed order string from the alipay endpoint and runs payRunnable. On success,
     * mHandler posts the PayCallbackEvent that closes this still-open dialog.
     */
    private fun aliPay() {
        if (mCustomOrderInfoBean == null) {
            return
        }
        RetrofitFactory.instance.create(ApiService::class.java).alipay(MyApp.mToken, mCustomOrderInfoBean!!.id, mCustomOrderInfoBean!!.order_class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    if (t.rt_code != NetState.SUCCESS) {
                        RxToast.showToast(t.msg)
                    } else {
                        orderInfo = t.data.params
                        Thread(payRunnable).start()
                    }
                }, { t -> RxToast.showToast(t.message ?: "") })
    }

    /**
     * Binding the bean to the local info avoids !! below, and a null bean ends the call at once.
     */
    private fun rmsPay() {
        val info = mCustomOrderInfoBean ?: return
        // Email is checked before mobile, and each missing value shows the confirm dialog with its
        // own message instead of paying.
        if (MyApp.mEmail.isNullOrEmpty()) {
            setConfirmDialog(mContext.getString(R.string.set_up_email))
            return
        }
        if (MyApp.mMobile.isNullOrEmpty()) {
            setConfirmDialog(mContext.getString(R.string.set_up_mobile))
            return
        }
        // The dialog closes before the request, so a failed request is reported only by toast.
        dismiss()
        // The id is sent as a string alongside the token and order class.
        val params = mutableMapOf(
                "session_token" to MyApp.mToken,
                "order_type" to info.order_class,
                "order_id" to info.id.toString()
        )
        RetrofitFactory.instance.create(ApiService::class.java)
                .getRmsPayParams(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    if (t.rt_code != NetState.SUCCESS) {
                        RxToast.showToast(t.msg)
                    } else {
                        val data = t.data
                        // The fourteen mp_ entries are copied from the server response without
                        // change and passed to MOLPayActivity under the single "paymentDetails"
                        // extra.
                        val paymentDetails = HashMap<String, Any>()
                        paymentDetails["mp_amount"] = data.mp_amount
                        paymentDetails["mp_username"] = data.mp_username
                        paymentDetails["mp_password"] = data.mp_password
                        paymentDetails["mp_merchant_ID"] = data.mp_merchant_ID
                        paymentDetails["mp_app_name"] = data.mp_app_name
                        paymentDetails["mp_order_ID"] = data.mp_order_ID
                        paymentDetails["mp_currency"] = data.mp_currency
                        paymentDetails["mp_country"] = data.mp_country
                        paymentDetails["mp_verification_key"] = data.mp_verification_key
                        paymentDetails["mp_channel"] = data.mp_channel
                        paymentDetails["mp_bill_description"] = data.mp_bill_description
                        paymentDetails["mp_bill_name"] = data.mp_bill_name
                        paymentDetails["mp_bill_email"] = data.mp_bill_email
                        paymentDetails["mp_bill_mobile"] = data.mp_bill_mobile
                        // The result comes back to the host activity's onActivityResult with
                        // request code 9999. Only these hosts start the payment; any other
                        // context does nothing.
                        when (mContext) {
                            is ConfirmOrderAct -> {//订单确认页面
                                mContext.startActivityForResult(mContext.intentFor<MOLPayActivity>("paymentDetails" to paymentDetails), 9999)
                            }
                            is MyOrderAct -> {//我的订单
                                mContext.startActivityForResult(mContext.intentFor<MOLPayActivity>("paymentDetails" to paymentDetails), 9999)
                            }
                            is ShopAct -> {
                                mContext.startActivityForResult(mContext.intentFor<MOLPayActivity>("paymentDetails" to paymentDetails), 9999)
                            }
                            is VipCenterAct -> {
                                mContext.startActivityForResult(mContext.intentFor<MOLPayActivity>("paymentDetails" to paymentDetails), 9999)
                            }
                        }
                    }
                }, { t -> RxToast.showToast(t.message ?: "") })
    }

    /**
     * The confirm action is chosen by comparing text with the set_up_email string. Any other text,
     * such as set_up_mobile, opens BindMobileAct.
     */
    private fun setConfirmDialog(text: String) {
        mConfirmDialog.show()
        mConfirmDialog.setMsg(text)
        mConfirmDialog.setConfirmText(mContext.getString(R.string.go_settings))
        mConfirmDialog.setCancelText(mContext.getString(R.string.ignore_settings))
        mConfirmDialog.setOnConfirmListener {
            when (text) {
                mContext.getString(R.string.set_up_email) -> mContext.startActivity<ModifyNameAct>("email" to "")
                else -> mContext.startActivity<BindMobileAct>()
            }
        }
    }

    /**
     * Every dismissal unregisters from EventBus, including the ones that start a payment. After
     * that, payCallback gets no events until initWidget registers again.
     */
    override fun dismiss() {
        EventBus.getDefault().unregister(this)
        super.dismiss()
    }
}
