/*
 * Shows a bottom payment choice for an order and carries out the payment the user picks.
 * dialogShow stores the order request map and total, then shows the dialog. initWidget registers
 * for EventBus and preselects a method by country code. The method buttons keep a single selected
 * flag, and the pay button reads it to dispatch. Each pay method creates the order through
 * getCreateBy (the map has sku_id) or getCreateCartBy (cart). An already-paid order is reported at
 * once; otherwise pay_params go to the WeChat SDK, to Alipay's PayTask on a worker thread, to a
 * web page or to MOLPay. Success arrives as a PayCallbackEvent, which payCallback turns into the
 * success screen, and dismiss unregisters from EventBus.
 */
package app.sytadex.shop.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.event.PayCallbackEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.net.ApiService
import app.sytadex.shop.net.NetState
import app.sytadex.shop.net.RetrofitFactory
import app.sytadex.shop.ui.activity.BindMobileAct
import app.sytadex.shop.ui.activity.ModifyNameAct
import app.sytadex.shop.ui.activity.PayWebAct
import app.sytadex.shop.ui.activity.PaymentSuccessAct
import app.sytadex.shop.ui.activity.SetPayPwdAct
import app.sytadex.shop.utils.PayResult
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.google.gson.GsonBuilder
import com.molpay.molpayxdk.MOLPayActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vondear.rxtool.view.RxToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_pay_method.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class PayMethodV2Dialog(c: Context): BaseDialog(c) {
    private var isScore : Boolean = false
    /**
     * Alipay order string, written on the main thread by aliPay just before payRunnable reads it
     * on a worker thread.
     */
    private var orderInfo : String = ""
    /**
     * Total set by dialogShow and printed on the pay button by setPayInfo; it stays empty until
     * dialogShow runs.
     */
    private var price : String = ""
    /**
     * Pay button labels, picked by index: 0 Alipay, 1 WeChat, 2 RMS, 3 bank card, 4 Alipay, 5
     * WeChat, 6 credit card, 7 wallet. The Alipay and WeChat labels appear twice because two
     * buttons of each kind share them.
     */
    var listStr = mutableListOf<String>(context.getString(R.string.alipay), context.getString(R.string.wx_pay),
            context.getString(R.string.rms_card), context.getString(R.string.bank_card),
            context.getString(R.string.alipay), context.getString(R.string.wx_pay),
            context.getString(R.string.credit_card),context.getString(R.string.wallet_pay))

    /**
     * Built on first use, which is either a wallet payment or the isShowing check in payCallback.
     */
    val mWalletPayDialog by lazy {
        WalletPayDialog(mContext){

        }
    }

    /**
     * One instance serves both setConfirmDialog overloads, so each call replaces the message, the
     * button texts and the confirm listener.
     */
    private val mConfirmDialog by lazy {
        ConfirmDialog(c)
    }

    /**
     * Order request parameters. dialogShow keeps the caller's map itself, not a copy, so the
     * pay_plat written by the pay methods is visible to the caller too.
     */
    var map = hashMapOf<String, String>()

    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_pay_method
    }

    /**
     * Runs on the main thread for every PayCallbackEvent posted while this dialog is registered.
     * That covers already-paid orders, the Alipay handler and any other sender. It opens the
     * success screen with the event's payMethod, then closes the wallet dialog and this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallback(pEvent : PayCallbackEvent) {
        mContext.startActivity<PaymentSuccessAct>(PaymentSuccessAct.PAY_METHOD to pEvent.payMethod)
        if (mWalletPayDialog.isShowing) {
            mWalletPayDialog.dismiss()
        }
        dismiss()
    }

    override fun dismiss() {
        // Unregistering here, on every close path including failures, keeps a closed dialog from
        // reacting to later payment events.
        EventBus.getDefault().unregister(this)
        super.dismiss()
    }

    override fun initWidget() {
        EventBus.getDefault().register(this)
        // For "CN", Alipay and WeChat are shown and Alipay is preselected. Elsewhere RMS and
        // credit card are shown, but the bank button is preselected while hidden, so Pay runs
        // bankPay until the user taps another method. The wallet button's visibility is never
        // changed here.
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
            mTvBankPay.isSelected = true
            setPayInfo(listStr[3])
        }
    }

    override fun setEventListeners() {
        // Every selection listener clears all eight selected flags and sets only its own, so at
        // most one method is selected; it then relabels the pay button from listStr.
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

        mTvIAlipay.setOnClickListener {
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

        // RMS can be selected only when both mobile and email are known. Otherwise the user is
        // sent to bind the mobile first, then to add an email, and the selection is left
        // unchanged.
        mTvRmsPay.setOnClickListener {
            if (!MyApp.mMobile.isNullOrEmpty() && !MyApp.mEmail.isNullOrEmpty()){
                mTvAlipay.isSelected = false
                mTvWxPay.isSelected = false
                mTvCreditCardPay.isSelected = false
                mTvBankPay.isSelected = false
                mTvWalletPay.isSelected = false
                mTvIAlipay.isSelected = false
                mTvIWxPay.isSelected = false
                mTvRmsPay.isSelected = true
                setPayInfo(listStr[2])
            } else {
                if (MyApp.mMobile.isNullOrEmpty()){
                    context.startActivity<BindMobileAct>()
                } else {
                    if (MyApp.mEmail.isNullOrEmpty()) {
                        context.startActivity<ModifyNameAct>("email" to "")
                    }
                }
            }
        }

        mTvPay.setOnClickListener {
            it.checkSingleClick {
                // The first selected flag in this order wins; with none selected, a tap does
                // nothing.
                if (mTvAlipay.isSelected){
                    aliPay()
                } else if (mTvWxPay.isSelected){
                    wxPay()
                } else if (mTvWalletPay.isSelected){
                    // A wallet payment needs a pay password: with one the password dialog opens,
                    // without one the user is asked to set it.
                    if (MyApp.mHasPayPwd) {
                        mWalletPayDialog.show()
                    } else {
                        setConfirmDialog()
                    }
                } else if (mTvCreditCardPay.isSelected){
                    creditPay()
                } else if (mTvBankPay.isSelected){
                    bankPay()
                } else if (mTvIWxPay.isSelected){
                    iWxPay()
                } else if (mTvIAlipay.isSelected){
                    iALipay()
                } else if (mTvRmsPay.isSelected){
                    rmsPay()
                }
            }
        }
    }

    /**
     * Public form with a fixed message; confirming opens the pay password setup.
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
     * Picks the target screen by comparing the message with the set_up_email string; any other
     * text leads to mobile binding.
     */
    private fun setConfirmDialog(text :String) {
        mConfirmDialog.show()
        mConfirmDialog.setMsg(text)
        mConfirmDialog.setConfirmText(mContext.getString(R.string.go_settings))
        mConfirmDialog.setCancelText(mContext.getString(R.string.ignore_settings))
        mConfirmDialog.setOnConfirmListener {
            if (text == mContext.getString(R.string.set_up_email)) {
                mContext.startActivity<ModifyNameAct>("email" to "")
            } else {
                mContext.startActivity<BindMobileAct>()
            }
        }
    }

    fun wxPay() {
        map?.run {
            // pay_plat replaces a value left from an earlier attempt; "0" (nothing left to pay) stays.
            if (map["pay_plat"] != "0") map["pay_plat"] = "wechat"
            (if (map.containsKey("sku_id"))
                RetrofitFactory.getInstance().create(ApiService::class.java).getCreateBy(map) else
                    RetrofitFactory.getInstance().create(ApiService::class.java).getCreateCartBy(map))?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({baseBean ->
                        if (baseBean.rt_code != NetState.SUCCESS) {
                            // An rt_code other than SUCCESS counts as failure. The dialog closes and
                            // shows the server message.
                            dismiss()
                            RxToast.showToast(baseBean.msg)
                        } else {
                            // The WeChat install check happens only after the order is created;
                            // when it fails, a toast is shown and the dialog stays open.
                            val wxApi = WXAPIFactory.createWXAPI(mContext, null)
                            if (!wxApi.isWXAppInstalled) {
                                RxToast.showToast(mContext.getString(R.string.wx_install))
                            } else {
                                val data = baseBean.data
                                // paid means nothing is left to pay, so the success event is
                                // posted directly and payCallback opens the success screen.
                                if (data!!.paid){
                                    dismiss()
                                    RxToast.showToast(R.string.payment_success)
                                    EventBus.getDefault().post(PayCallbackEvent())
                                }else {
                                    // Serialising pay_params with Gson and parsing the text with
                                    // fastjson turns whatever type pay_params has into a
                                    // JSONObject whose fields can be read by name.
                                    val pay_params = data.pay_params!!
                                    val string = GsonBuilder().disableHtmlEscaping().create()
                                            .toJson(pay_params)
                                    wxApi.registerApp("YOUR_WECHAT_APP_ID")
                                    val request = PayReq()
                                    val obj = JSONObject.parseObject(string)
                                    request.appId = obj.getString("appid")
                                    request.partnerId = obj.getString("partnerid")
                                    request.prepayId = obj.getString("prepayid")
                                    request.packageValue = obj.getString("package")
                                    request.nonceStr = obj.getString("noncestr")
                                    request.timeStamp = obj.getString("timestamp")
                                    request.sign = obj.getString("sign")
                                    // Control passes to WeChat, and the dialog stays open; nothing
                                    // in this class posts a success event for a WeChat payment.
                                    wxApi.sendReq(request)
                                    Log.e("测试", "$string\n$obj ")
                                }
                            }
                        }
                    },{ throwable ->
                        dismiss()
                        // Network and other errors close the dialog and show the error message, or
                        // an empty toast when it has none.
                        RxToast.showToast(throwable?.message ?: "")
                    })
        }
    }

    fun iWxPay() {

    }

    fun aliPay() {
        map?.run {
            // Same rule as wxPay.
            if (map["pay_plat"] != "0") map["pay_plat"] = "alipay"
            (if (map.containsKey("sku_id"))
                RetrofitFactory.getInstance().create(ApiService::class.java).getCreateBy(map) else
                RetrofitFactory.getInstance().create(ApiService::class.java).getCreateCartBy(map))?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({baseBean ->
                        if (baseBean.rt_code != NetState.SUCCESS) {
                            dismiss()
                            RxToast.showToast(baseBean.msg)
                        } else {
                            val data = baseBean.data
                            if (data!!.paid){
                                dismiss()
                                RxToast.showToast(R.string.payment_success)
                                EventBus.getDefault().post(PayCallbackEvent())
                            }else {
                                // Alipay takes the order string form of pay_params as is, with no
                                // JSON round trip.
                                orderInfo = data.pay_params.toString()
                                // payV2 blocks until Alipay returns, so it runs off the main
                                // thread and reports back through mHandler.
                                Thread(payRunnable).start()
                            }
                        }
                    },{ throwable ->
                        dismiss()
                        RxToast.showToast(throwable?.message ?: "")
                    })
        }
    }

    fun iALipay() {
        dismiss()
    }

    fun bankPay() {
        // Bank and credit card share one web flow, and the page name matches the pay_plat value.
        createUnpaid("online_bank_transfer") { webPay("online_bank_transfer", it) }
    }

    fun creditPay() {
        createUnpaid("credit_pay") { webPay("credit_pay", it) }
    }

    /**
     * The pay_params of an RMS order are the MOLPay payment details; the result comes back with
     * request code 9999 to the host activity's onActivityResult.
     */
    fun rmsPay(){
        createUnpaid("rms") {
            dismiss()
            (mContext as Activity).startActivityForResult<MOLPayActivity>(9999, "paymentDetails" to HashMap<String, Any>(it))
        }
    }

    /** The web payment page for the created order, named in its pay_params. */
    private fun webPay(page: String, order: JSONObject) {
        dismiss()
        // For page credit_pay, order_type "cart" and order_id "12", the path ends in
        // /ocean_payments/credit_pay?session_token=<token>&order_type=cart&order_id=12. The values
        // are inserted without URL encoding.
        mContext.startActivity<PayWebAct>("web_url" to "${MyApp.base_url}/ocean_payments/$page?session_token=${MyApp.mToken}" +
                "&order_type=${order.getString("order_type")}&order_id=${order.getString("order_id")}",
            "web_title" to mContext.getString(R.string.payment))
    }

    /**
     * Creates the order from map with this pay_plat, as aliPay and wxPay do; an order that is left
     * to pay hands its pay_params on to [pay].
     */
    private fun createUnpaid(payPlat: String, pay: (JSONObject) -> Unit) {
        // Unlike the guarded writes in aliPay and wxPay, this overwrites pay_plat even when it is
        // "0".
        map["pay_plat"] = payPlat
        val api = RetrofitFactory.getInstance().create(ApiService::class.java)
        (if (map.containsKey("sku_id")) api.getCreateBy(map) else api.getCreateCartBy(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseBean ->
                if (baseBean.rt_code != NetState.SUCCESS) {
                    dismiss()
                    RxToast.showToast(baseBean.msg)
                } else if (baseBean.data!!.paid) {
                    dismiss()
                    RxToast.showToast(R.string.payment_success)
                    EventBus.getDefault().post(PayCallbackEvent())
                } else {
                    pay(JSONObject.parseObject(GsonBuilder().disableHtmlEscaping().create().toJson(baseBean.data.pay_params)))
                }
            }, { throwable ->
                dismiss()
                RxToast.showToast(throwable?.message ?: "")
            })
    }

    /**
     * Runs on the thread started by aliPay. It needs mContext to be an Activity for PayTask, and
     * it hands the raw result to mHandler on the main thread.
     */
    private var payRunnable: Runnable = Runnable {
        // 构造PayTask 对象
        val alipay = PayTask(mContext as Activity)
        // 调用支付接口，获取支付结果
        val result = alipay.payV2(orderInfo, true)
        val msg = Message()
        msg.what = 100
        msg.obj = result
        // The handler ignores what and passes the whole message to PayResult.isPaySuccess.
        mHandler.sendMessage(msg)
    }

    /**
     * Entry point for callers. The map and price are stored before show() so later setPayInfo
     * calls include the price; the currency and price views are filled after show().
     */
    fun dialogShow(map: HashMap<String, String>,total_Price : String) {
        this.map = map
        price = total_Price
        show()
        mTvUnit.text = "${MyApp.mCountryCoin}"
        mTvPrice.text = total_Price
    }

    /**
     * Handler() binds to the looper of the thread that builds the dialog, so results from
     * payRunnable are handled there.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            // Only a success posts an event, labelled Alipay for the success screen; on failure or
            // cancel the dialog simply stays open.
            if (PayResult.isPaySuccess(msg)) {
                EventBus.getDefault().post(PayCallbackEvent(mContext.getString(R.string.alipay)))
            }
        }
    }

    fun setPayInfo(payMode: String){
        // pay_info receives three arguments in order: the method label, the currency and the
        // price. For example, with Alipay selected and price "12.50", it is formatted with the
        // Alipay label, mCountryCoin and "12.50".
        mTvPay.text = String.format(context.getString(R.string.pay_info),
                payMode,"${MyApp.mCountryCoin}",price)
    }
}
