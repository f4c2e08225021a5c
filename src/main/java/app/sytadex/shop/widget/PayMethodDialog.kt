/*
 * Shows a payment-method chooser for one order and starts the payment flow the user picks.
 * dialogShow stores the CustomOrderInfoBean, shows the dialog and fetches the wallet balance to
 * enable or disable wallet pay. initWidget chooses the visible rows and a default by
 * MyApp.mCountryCode, and the row click handlers keep a single row selected while setPayInfo
 * relabels the pay button. Pressing mTvPay dispatches on the selected row to a payment web page,
 * the Alipay, WeChat or MOLPay SDK, or WalletPayDialog. Completion arrives as a PayCallbackEvent
 * over EventBus, which payCallback turns into PaymentSuccessAct while the dialog is subscribed.
 */
package app.sytadex.shop.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.core.content.ContextCompat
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
import app.sytadex.shop.ui.activity.PaymentSuccessAct
import app.sytadex.shop.ui.activity.SetPayPwdAct
import app.sytadex.shop.ui.activity.ShopAct
import app.sytadex.shop.utils.PayResult
import com.alipay.sdk.app.PayTask
import com.molpay.molpayxdk.MOLPayActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vondear.rxtool.view.RxToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import kotlinx.android.synthetic.main.dialog_pay_method.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import java.util.HashMap

class PayMethodDialog(c: Context) : BaseDialog(c) {

    /**
     * Created on first use only, when wallet pay is confirmed; payCallback checks isShowing on it,
     * which also creates it if no wallet payment ran.
     */
    private val mWalletPayDialog by lazy {
        WalletPayDialog(mContext) {

        }
    }


    /**
     * Shared by both setConfirmDialog overloads, so each call replaces the message, button texts
     * and confirm listener left by the previous one.
     */
    private val mConfirmDialog by lazy {
        ConfirmDialog(c)
    }

    /**
     * The order being paid; every pay method reads id, order_class or cost from it, and each one
     * does nothing inside its let block while it is null.
     */
    private var mCustomOrderInfoBean: CustomOrderInfoBean? = null

    /**
     * Labels for the pay button, indexed by the click handlers: 0 Alipay, 1 WeChat, 2 RMS card, 3
     * bank card, 4 and 5 repeat the Alipay and WeChat labels for the second pair of rows, 6 credit
     * card, 7 wallet.
     */
    var listStr: List<String> = mutableListOf(
        context.getString(R.string.alipay),
        context.getString(R.string.wx_pay),
        context.getString(R.string.rms_card),
        context.getString(R.string.bank_card),
        context.getString(R.string.alipay),
        context.getString(R.string.wx_pay),
        context.getString(R.string.credit_card),
        context.getString(R.string.wallet_pay)
    )

    override fun initWidget() {
        EventBus.getDefault().register(this)
        // mTvWalletPay is not touched by either branch, so its visibility is whatever the layout
        // defines; dialogShow only changes its enabled state and text.
        if (MyApp.mCountryCode == "CN") {
            mTvAlipay.visibility = View.VISIBLE
            mTvWxPay.visibility = View.VISIBLE
            mTvCreditCardPay.visibility = View.GONE
            mTvBankPay.visibility = View.GONE
            mTvIAlipay.visibility = View.GONE
            mTvIWxPay.visibility = View.GONE
            mTvRmsPay.visibility = View.GONE
            mTvAlipay.isSelected = true
            setPayInfo(listStr[0])
        } else {
            mTvAlipay.visibility = View.GONE
            mTvWxPay.visibility = View.GONE
            mTvRmsPay.visibility = View.VISIBLE
            mTvCreditCardPay.visibility = View.VISIBLE
            mTvBankPay.visibility = View.GONE
            mTvIAlipay.visibility = View.GONE
            mTvIWxPay.visibility = View.GONE
            // Outside CN the default selection is the bank row even though it is set GONE above,
            // so mTvPay routes to bankPay until the user taps another row.
            mTvBankPay.isSelected = true
            setPayInfo(listStr[3])
        }
    }



    override fun setEventListeners() {
        // Each row handler clears the other seven rows before selecting its own, so at most one
        // row is selected and the mTvPay dispatch below sees an unambiguous choice.
        mTvAlipay.setOnClickListener {
            mTvAlipay.isSelected = true
            mTvWxPay.isSelected = false
            mTvWalletPay.isSelected = false
            mTvCreditCardPay.isSelected = false
            mTvBankPay.isSelected = false
            mTvIAlipay.isSelected = false
            mTvIWxPay.isSelected = false
            mTvRmsPay.isSelected = false
            setPayInfo(listStr[0])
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
            setPayInfo(listStr[1])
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
            setPayInfo(listStr[7])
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
            setPayInfo(listStr[6])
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
            setPayInfo(listStr[3])
        }

        mTvIAlipay.setOnClickListener{
            mTvAlipay.isSelected = false
            mTvWxPay.isSelected = false
            mTvWalletPay.isSelected = false
            mTvCreditCardPay.isSelected = false
            mTvBankPay.isSelected = false
            mTvIAlipay.isSelected = true
            mTvIWxPay.isSelected = false
            mTvRmsPay.isSelected = false
            setPayInfo(listStr[4])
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
            setPayInfo(listStr[5])
        }

        // RMS can only be selected once MyApp holds both a mobile number and an email; otherwise
        // the user is sent to fill in the missing one first and the current selection is left
        // unchanged.
        mTvRmsPay.setOnClickListener {
            if (MyApp.mMobile.isNullOrEmpty()){
                context.startActivity<BindMobileAct>()
            }else{
                // Mobile is checked before email here, while rmsPay checks email first; a user
                // missing both sees a different prompt depending on the path.
                if (MyApp.mEmail.isNullOrEmpty()){
                    context.startActivity<ModifyNameAct>("email" to "")
                }else{
                    mTvAlipay.isSelected = false
                    mTvWxPay.isSelected = false
                    mTvCreditCardPay.isSelected = false
                    mTvBankPay.isSelected = false
                    mTvWalletPay.isSelected = false
                    mTvIAlipay.isSelected = false
                    mTvIWxPay.isSelected = false
                    mTvRmsPay.isSelected = true
                    setPayInfo(listStr[2])
                }
            }
        }

        // The branches are checked in a fixed order and only the first selected row runs; if no
        // row is selected, the press does nothing.
        mTvPay.setOnClickListener {
            it.checkSingleClick {
                if (mTvAlipay.isSelected) { //支付宝支付
                    aliPay()
                } else if (mTvWxPay.isSelected) { //微信支付
                    wxPay()
                } else if (mTvWalletPay.isSelected) { //钱包支付
                    // Without a payment password the user is offered SetPayPwdAct instead, and
                    // return@checkSingleClick leaves only the lambda, so the dialog stays open.
                    if (!MyApp.mHasPayPwd) {
                        setConfirmDialog()
                        return@checkSingleClick
                    }
                    // The bean is handed to WalletPayDialog after show() returns, so the wallet
                    // dialog receives the order of the current dialogShow call.
                    mWalletPayDialog.show()
                    mWalletPayDialog.mCustomOrderInfoBean = mCustomOrderInfoBean
                }else if (mTvCreditCardPay.isSelected){
                    creditPay()
                } else if (mTvBankPay.isSelected) {
                    bankPay()
                }
                else if (mTvIWxPay.isSelected){
                    iWxPay()
                } else if (mTvIAlipay.isSelected) { //支付宝支付
                    iALipay()
                } else if (mTvRmsPay.isSelected){
                    rmsPay()
                }
            }
        }

    }


    /**
     * Payment-password prompt used by the wallet branch; show() runs before the setters so the
     * shared ConfirmDialog is on screen when its texts are replaced.
     */
    fun setConfirmDialog() {
        mConfirmDialog.show()
        mConfirmDialog.setMsg(context.getString(R.string.set_finance_pwd_first))
        mConfirmDialog.setConfirmText(context.getString(R.string.go_settings))
        mConfirmDialog.setCancelText(context.getString(R.string.ignore_settings))
        mConfirmDialog.setOnConfirmListener {
            context.startActivity<SetPayPwdAct>()
        }
    }

    /**
     * The target activity is chosen by comparing text with the set_up_email string: that text
     * opens ModifyNameAct with an empty email, and any other text, such as set_up_mobile from
     * rmsPay, opens BindMobileAct.
     */
    private fun setConfirmDialog(text:String){
        mConfirmDialog.show()
        mConfirmDialog.setMsg(text)
        mConfirmDialog.setConfirmText(mContext.getString(R.string.go_settings))
        mConfirmDialog.setCancelText(mContext.getString(R.string.ignore_settings))
        mConfirmDialog.setOnConfirmListener {
            if (text == mContext.getString(R.string.set_up_email)){
                mContext.startActivity<ModifyNameAct>("email" to "")
            }else{
                mContext.startActivity<BindMobileAct>()
            }
        }
    }

    /**
     * The dialog is dismissed only when an order is set, then the payment page opens in PayWebAct
     * with the session token, order type and order id as query parameters.
     */
    fun creditPay(){
        mCustomOrderInfoBean?.let {
            dismiss()
            mContext.startActivity<PayWebAct>(Pair("web_url","https://www.shop.example/ocean_payments/credit_pay?session_token=${MyApp.mToken}&order_type=${it.order_class}&order_id=${it.id}"),
                Pair("web_title",mContext.getString(R.string.payment)))
        }
    }

    /**
     * dismiss() runs before the null check here, so with no order set the dialog closes and no
     * request is made.
     */
    fun iWxPay(){
        dismiss()
        mCustomOrderInfoBean?.let {
            RetrofitFactory.getInstance().create(ApiService::class.java)
                .ocean_wxPay(MyApp.mToken, it.id, it.order_class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data.rt_code != NetState.SUCCESS) {
                        RxToast.showToast(data.msg)
                    } else {
                        // The server response is checked first; the WeChat app check happens only
                        // afterwards, so a prepay order may already exist when the install toast
                        // is shown.
                        val mWxApi = WXAPIFactory.createWXAPI(mContext, null)
                        if (!mWxApi.isWXAppInstalled) {
                            RxToast.showToast(mContext.getString(R.string.wx_install))
                        } else {
                            // The app id is registered with the SDK before sendReq; the PayReq
                            // fields are copied one to one from the server's signed prepay data
                            // and must not be altered, or the signature no longer matches.
                            mWxApi.registerApp("YOUR_WX_APP_ID")
                            val payReq = PayReq()
                            payReq.appId = data.data.appid
                            payReq.partnerId = data.data.partnerid
                            payReq.prepayId = data.data.prepayid
                            payReq.packageValue = data.data.`package`
                            payReq.nonceStr = data.data.noncestr
                            payReq.timeStamp = data.data.timestamp
                            payReq.sign = data.data.sign
                            // sendReq hands the request to the WeChat app; this method does not
                            // post a PayCallbackEvent itself.
                            mWxApi.sendReq(payReq)
                        }
                    }
                }, { error: Throwable? ->
                    RxToast.showToast(error?.message ?: "")
                })
        }
    }

    /**
     * Same server-then-SDK flow as aliPay, but it calls ocean_alipay and dismisses the dialog
     * before the request.
     */
    fun iALipay(){
        dismiss()
        mCustomOrderInfoBean?.let {
            RetrofitFactory.getInstance().create(ApiService::class.java)
                .ocean_alipay(MyApp.mToken, it.id, it.order_class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data.rt_code != NetState.SUCCESS) {
                        RxToast.showToast(data.msg)
                    } else {
                        // orderInfo must be written before the thread starts, because payRunnable
                        // reads this shared field rather than taking the params as an argument.
                        orderInfo = data.data.params
                        val payThread = Thread(payRunnable)
                        payThread.start()
                    }
                }, { error: Throwable? ->
                    RxToast.showToast(error?.message ?: "")
                })
        }
    }


    /**
     * Email is required before mobile; a missing value opens the shared confirm dialog instead of
     * paying and keeps this dialog open.
     */
    fun rmsPay(){
        mCustomOrderInfoBean?.let {
            if (MyApp.mEmail.isNullOrEmpty()){
                setConfirmDialog(mContext.getString(R.string.set_up_email))
            }else{
                if (MyApp.mMobile.isNullOrEmpty()){
                    setConfirmDialog(mContext.getString(R.string.set_up_mobile))
                }else{
                    dismiss()
                    // The order id is sent as a string because the map for getRmsPayParams is
                    // typed String to String.
                    var map = mutableMapOf<String,String>("session_token" to MyApp.mToken,"order_type" to it.order_class,"order_id" to it.id.toString())
                    RetrofitFactory.getInstance().create(ApiService::class.java).getRmsPayParams(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({data ->
                            if (data.rt_code != NetState.SUCCESS){
                                RxToast.showToast(data.msg)
                            }else{
                                // Each MOLPay field from the server is copied under the same key
                                // into the HashMap that MOLPayActivity receives as paymentDetails.
                                var pm = data.data
                                val paymentDetails: HashMap<String, Any> = HashMap()
                                paymentDetails.put("mp_amount", pm.mp_amount)
                                paymentDetails.put("mp_username", pm.mp_username)
                                paymentDetails.put("mp_password", pm.mp_password)
                                paymentDetails.put("mp_merchant_ID", pm.mp_merchant_ID)
                                paymentDetails.put("mp_app_name", pm.mp_app_name)
                                paymentDetails.put("mp_order_ID", pm.mp_order_ID)
                                paymentDetails.put("mp_currency", pm.mp_currency)
                                paymentDetails.put("mp_country", pm.mp_country)
                                paymentDetails.put(
                                    "mp_verification_key", pm.mp_verification_key
                                )
                                paymentDetails.put("mp_channel", pm.mp_channel)
                                paymentDetails.put("mp_bill_description", pm.mp_bill_description)
                                paymentDetails.put("mp_bill_name", pm.mp_bill_name)
                                paymentDetails.put("mp_bill_email", pm.mp_bill_email)
                                paymentDetails.put("mp_bill_mobile", pm.mp_bill_mobile)
                                // Only these three activity types launch MOLPay, with request code
                                // 9999 so their onActivityResult can match the result; for any
                                // other context nothing happens after the dialog was dismissed.
                                if (mContext is ConfirmOrderAct){
                                    mContext.startActivityForResult<MOLPayActivity>(9999, "paymentDetails" to paymentDetails)
                                }else if (mContext is MyOrderAct){
                                    mContext.startActivityForResult<MOLPayActivity>(9999, "paymentDetails" to paymentDetails)
                                }else if (mContext is ShopAct){
                                    mContext.startActivityForResult<MOLPayActivity>(9999, "paymentDetails" to paymentDetails)
                                }
                            }
                        },{ error: Throwable? ->
                            RxToast.showToast(error?.message ?: "")
                        })
                }
            }
        }
    }

    /**
     * Same pattern as creditPay, opening the online bank transfer page with the same three query
     * parameters.
     */
    fun bankPay(){
        mCustomOrderInfoBean?.let {
            dismiss()
            mContext.startActivity<PayWebAct>(Pair("web_url","https://www.shop.example/ocean_payments/online_bank_transfer?session_token=${MyApp.mToken}&order_type=${it.order_class}&order_id=${it.id}"),Pair("web_title",mContext.getString(R.string.payment)))
        }
    }

    /**
     * Mainland WeChat flow; unlike iWxPay it keeps the dialog open, so the PayCallbackEvent
     * subscription is still active while WeChat is handling the payment.
     */
    fun wxPay() {
        mCustomOrderInfoBean?.let {
            RetrofitFactory.getInstance().create(ApiService::class.java)
                .wxPay(MyApp.mToken, it.id, it.order_class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data.rt_code != NetState.SUCCESS) {
                        RxToast.showToast(data.msg)
                    } else {
                        // A null app id is passed here and the id is supplied by registerApp
                        // below.
                        val mWxApi = WXAPIFactory.createWXAPI(mContext, null)
                        if (!mWxApi.isWXAppInstalled) {
                            RxToast.showToast(mContext.getString(R.string.wx_install))
                        } else {
                            mWxApi.registerApp("YOUR_WX_APP_ID")
                            val payReq = PayReq()
                            payReq.appId = data.data.appid
                            payReq.partnerId = data.data.partnerid
                            payReq.prepayId = data.data.prepayid
                            payReq.packageValue = data.data.`package`
                            payReq.nonceStr = data.data.noncestr
                            payReq.timeStamp = data.data.timestamp
                            payReq.sign = data.data.sign
                            mWxApi.sendReq(payReq)
                        }
                    }
                }, { error: Throwable? ->
                    RxToast.showToast(error?.message ?: "")
                })
        }
    }


    /**
     * Holds the signed Alipay order string between the network callback and payRunnable; each
     * aliPay or iALipay success overwrites it.
     */
    private var orderInfo = ""

    /**
     * The dialog stays open here, so when the Alipay SDK reports success the PayCallbackEvent
     * posted by mHandler reaches payCallback.
     */
    fun aliPay() {
        mCustomOrderInfoBean?.let {
            RetrofitFactory.getInstance().create(ApiService::class.java)
                .alipay(MyApp.mToken, it.id, it.order_class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data.rt_code != NetState.SUCCESS) {
                        RxToast.showToast(data.msg)
                    } else {
                        // Written on the main thread just before the thread start, so payRunnable
                        // sees this value.
                        orderInfo = data.data.params
                        val payThread = Thread(payRunnable)
                        payThread.start()
                    }
                }, { error: Throwable? ->
                    RxToast.showToast(error?.message ?: "")
                })
        }
    }

    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread constructing the
     * dialog and handleMessage runs there, not on payRunnable's thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // Success is decided by PayResult.isPaySuccess from the whole Message; on failure or
            // cancel nothing is posted and the dialog stays as it was.
            if (PayResult.isPaySuccess(msg)) {
                EventBus.getDefault().post(PayCallbackEvent(mContext.getString(R.string.alipay)))
            }
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay screen returns, so it runs on its own Thread started
     * by aliPay or iALipay and reports back through mHandler.
     */
    private var payRunnable = Runnable {
        // The cast requires the dialog to be built with an Activity context; PayTask needs an
        // Activity to launch its payment screen.
        val alipay = PayTask(mContext as Activity)
        // The second argument asks the SDK to show its loading indicator; the result is the SDK's
        // result map passed on as msg.obj.
        val result = alipay.payV2(orderInfo, true)
        val msg = Message()
        msg.what = 100
        msg.obj = result
        mHandler.sendMessage(msg)
    }

    /**
     * Must be used instead of plain show(): it sets the order before showing, so the initWidget
     * call of setPayInfo and every pay method see it.
     */
    open fun dialogShow(bean: CustomOrderInfoBean? = null) {
        mCustomOrderInfoBean = bean
        show()
        // initWidget registers on the first show only; a dialog shown again after dismiss registers here.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // With a null bean the dialog still shows, but the price and the wallet state are left as
        // before.
        mCustomOrderInfoBean?.let { orderBean ->
            mTvUnit.text = "${MyApp.mCountryCoin}"
            mTvPrice.text = "${orderBean.cost}"
            RetrofitFactory.getInstance().create(ApiService::class.java)
                .getUserInfo(MyApp.mToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A failed response disables wallet pay and labels it as insufficient balance,
                    // the same as a real shortfall.
                    if (it.rt_code != NetState.SUCCESS) {
                        mTvWalletPay.isEnabled = false
                        mTvWalletPay.text = mContext.getString(R.string.Insufficient_balance)
                        mTvWalletPay.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.text_gray
                            )
                        )
                    } else {
                        // A missing balance counts as 0.0, which disables wallet pay.
                        val money_balance = it.data?.money_balance ?: "0.0"
                        // Wallet pay is enabled only when the balance is non-zero and at least the
                        // cost, with BigDecimal compareTo ignoring scale: balance 10.00 and cost
                        // 10.0 enables it, balance 9.99 and cost 10 disables it, and balance 0.00
                        // disables it even for a cost of 0.
                        if (money_balance.toDouble() != 0.0 && BigDecimal(it.data?.money_balance ?: "0.0") >= BigDecimal(
                                orderBean.cost ?: "0.0"
                            )
                        ) {
                            mTvWalletPay.isEnabled = true
                            mTvWalletPay.text = mContext.getString(R.string.wallet_pay)
                            mTvWalletPay.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.text_black
                                )
                            )
                        } else {
                            mTvWalletPay.isEnabled = false
                            mTvWalletPay.text = mContext.getString(R.string.Insufficient_balance)
                            mTvWalletPay.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.text_gray
                                )
                            )
                        }
                    }
                }, { _: Throwable? ->
                    mTvWalletPay.isEnabled = false
                    // A network or parsing error takes the same disabled path as an unsuccessful
                    // response.
                    mTvWalletPay.text = mContext.getString(R.string.Insufficient_balance)
                    mTvWalletPay.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray))
                })
        }
    }

    /**
     * Fills the pay_info template with three arguments in order: the selected method label, the
     * currency from MyApp.mCountryCoin, and the current order's cost.
     */
    fun setPayInfo(payMode: String) {
        mTvPay.text = context.getString(R.string.pay_info).format(
            payMode,
            "${MyApp.mCountryCoin}",
            "${mCustomOrderInfoBean?.cost}"
        )
    }

    /**
     * Delivered on the main thread whichever thread posted the event; it only arrives while the
     * dialog is registered, between show and dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun payCallback(pEvent: PayCallbackEvent) {
        mContext.startActivity<PaymentSuccessAct>(
            PaymentSuccessAct.ORDER_INFO to mCustomOrderInfoBean, PaymentSuccessAct.PAY_METHOD to pEvent.payMethod
        )
        // Closes the wallet dialog too when the callback came from a wallet payment, so neither
        // dialog stays over PaymentSuccessAct.
        if (mWalletPayDialog.isShowing){
            mWalletPayDialog.dismiss()
        }
        // dismiss() also unregisters, so a second PayCallbackEvent for the same order no longer
        // reaches this dialog.
        dismiss()
    }

    override fun getDialogLayoutId(): Int =
        R.layout.dialog_pay_method


    /**
     * Unregistering here means PayCallbackEvent stops reaching this dialog once it is dismissed,
     * until dialogShow shows it again.
     * This includes flows that call dismiss() before paying (iWxPay, iALipay, rmsPay, creditPay,
     * bankPay).
     */
    override fun dismiss() {
        // EventBus logs rather than throws when unregistering a subscriber that is not registered,
        // so calling dismiss() more than once is tolerated.
        EventBus.getDefault().unregister(this)
        super.dismiss()
    }
}
