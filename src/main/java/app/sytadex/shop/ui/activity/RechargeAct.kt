/*
 * Runs the wallet top-up screen: the user enters an amount, picks a payment method in
 * PayMethodSelectDialog, and the view model creates a recharge order for that amount. When the
 * order arrives, dataObserver dispatches it on the stored clickPosition to one of seven routes:
 * the Alipay SDK on a worker thread, a WeChat Pay request, a payment page in PayWebAct, or
 * MOLPayActivity fed with parameters fetched through the view model. clickPosition must be set
 * before the order emits, and orderInfo must be set before payRunnable starts. A successful Alipay
 * result is posted as PayCallbackEvent, and payCallback then shows the success view, asks the
 * wallet to refresh and closes the screen.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.Recharge
import app.sytadex.shop.event.PayCallbackEvent
import app.sytadex.shop.event.UpdateWalletEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.net.ApiService
import app.sytadex.shop.net.RetrofitFactory
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.PayResult
import app.sytadex.shop.vm.UserViewModel
import app.sytadex.shop.widget.ConfirmDialog
import app.sytadex.shop.widget.PayMethodSelectDialog
import com.alipay.sdk.app.PayTask
import com.molpay.molpayxdk.MOLPayActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vondear.rxtool.RxKeyboardTool
import com.vondear.rxtool.view.RxToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.net.NetState

/**
 * UserViewModel supplies the two LiveData streams read in dataObserver: mRechargeBean, the created
 * order, and mRmsPayLiveData, the rms card parameters.
 */
class RechargeAct : BaseAct<UserViewModel>() {

    /*** 充值支付方式 dialog*/
    private val mPayMethodDialog by lazy { PayMethodSelectDialog(this) }

    /*** 支付宝 order info*/
    private var orderInfo: String = ""

    /*** 0 支付宝 1 微信 2 网银 3 ocean 支付宝 4 ocean 微信 5 信用卡 6 rms 卡*/
    private var clickPosition: Int = -1

    /*** 支付宝 pay runnable*/
    private var payRunnable = Runnable {
        // payV2 waits until the Alipay flow ends, so this runnable only runs on a new Thread
        // started by aliPay or oceanAlipay, never on the main thread.
        val alipay = PayTask(this@RechargeAct)
        val result = alipay.payV2(orderInfo, true)
        val msg = Message()
        // handleMessage never reads what; only the result carried in obj is used.
        msg.what = 100
        msg.obj = result
        // Sends the SDK result back through mHandler, which handles it on the thread the handler
        // was created on.
        mHandler.sendMessage(msg)
    }

    /*** 确认对话框*/
    private val mConfirmDialog: ConfirmDialog by lazy { ConfirmDialog(this) }

    /*** 请求订阅*/
    private val mDisposables = CompositeDisposable()

    /*** 支付宝 回调callback*/
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // Only a result that PayResult.isPaySuccess accepts posts the event; a failed or
            // cancelled payment does nothing.
            if (PayResult.isPaySuccess(msg))
                EventBus.getDefault().post(PayCallbackEvent(getString(R.string.alipay)))
        }
    }

    // 支付方式
    var payType = listOf(
        R.string.alipay, R.string.wx_pay, R.string.bank_card,
        R.string.alipay, R.string.wx_pay, R.string.credit_card, R.string.rms_card
    )

    override fun getMLayoutRes(): Int? = R.layout.act_recharge

    override fun initLogic() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.recharge)
        // MyApp.mCountryCoin is shown next to the amount field and is also put into the
        // recharge_tip text through String.format.
        findViewById<TextView>(R.id.mTvAreaCode).text = MyApp.mCountryCoin
        findViewById<TextView>(R.id.mTvRate).text = String.format(getString(R.string.recharge_tip), MyApp.mCountryCoin)

        /*** 打开软键盘*/
        findViewById<EditText>(R.id.mEtMoney).postDelayed({
            // Runs 500 ms later, posted on the EditText itself, so the keyboard request is made
            // after the layout has been set up.
            RxKeyboardTool.showSoftInput(this, findViewById(R.id.mEtMoney))
        }, 500)
    }

    override fun dataObserver() {
        // clickPosition is the index set in position() just before recharges() was called. For
        // example, 3 routes the order to oceanAlipay. The starting value -1, or any index outside
        // 0..6, matches no branch, so nothing happens. A null response or null data is also
        // ignored.
        mViewModel.mRechargeBean.observe(this, Observer { response ->
            response?.data?.run {
                when (clickPosition) {
                    0 -> aliPay(this)
                    1 -> wxPay(this)
                    2 -> bankCard(this)
                    3 -> oceanAlipay(this)
                    4 -> oceanWxPay(this)
                    5 -> creditCard(this)
                    6 -> rmsPay(this)
                }

            }
        })

        mViewModel.mRmsPayLiveData.observe(this, Observer { response ->
            response?.data?.let {
                // Copies each rms field under the same mp_ key into the map that MOLPayActivity
                // receives as the paymentDetails extra.
                val paymentDetails = HashMap<String, Any?>()
                paymentDetails.apply {
                    put("mp_amount", it.mp_amount)
                    put("mp_username", it.mp_username)
                    put("mp_password", it.mp_password)
                    put("mp_merchant_ID", it.mp_merchant_ID)
                    put("mp_app_name", it.mp_app_name)
                    put("mp_order_ID", it.mp_order_ID)
                    put("mp_currency", it.mp_currency)
                    put("mp_country", it.mp_country)
                    put("mp_verification_key", it.mp_verification_key)
                    put("mp_channel", it.mp_channel)
                    put("mp_bill_description", it.mp_bill_description)
                    put("mp_bill_name", it.mp_bill_name)
                    put("mp_bill_email", it.mp_bill_email)
                    put("mp_bill_mobile", it.mp_bill_mobile)

                    // Runs inside apply after all the puts, so the map is complete when the
                    // activity starts. Its result comes back to onActivityResult under request
                    // code 9999.
                    startActivityForResult<MOLPayActivity>(9999, "paymentDetails" to paymentDetails)
                }
            }
        })

    }

    /**
     * ocean 支付宝充值
     */
    @SuppressLint("CheckResult")
    private fun oceanAlipay(bean: Recharge) {
        // Both the success path and the error path call disLoadView, so the loading view is always
        // dismissed when the request ends.
        showLoadView()
        mDisposables.add(RetrofitFactory.getInstance().create(ApiService::class.java)
            .ocean_alipay(MyApp.mToken, bean.id, bean.order_class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                disLoadView()
                // rt_code NetState.SUCCESS is the only success value. Any other code shows the server message and
                // starts no payment.
                if (response.rt_code != NetState.SUCCESS) RxToast.showToast(response.msg)

                else {
                    // params is the order string the Alipay SDK needs; it must be stored before
                    // the thread starts, because payRunnable reads orderInfo.
                    orderInfo = response.data.params
                    Thread(payRunnable).start()
                }

            }, { throwable ->
                disLoadView()
                // A throwable with no message shows an empty toast.
                RxToast.showToast(throwable?.message ?: "")
            }))
    }

    /**
     * ocean 微信充值
     */
    @SuppressLint("CheckResult")
    private fun oceanWxPay(bean: Recharge) {
        showLoadView()
        mDisposables.add(RetrofitFactory.getInstance().create(ApiService::class.java)
            .ocean_wxPay(MyApp.mToken, bean.id, bean.order_class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                disLoadView()
                // Same rule as oceanAlipay: any rt_code other than NetState.SUCCESS only shows the
                // server message.
                if (response.rt_code != NetState.SUCCESS) RxToast.showToast(response.msg)

                else {
                    // If WeChat is not installed, the user gets a toast and no pay request is
                    // built.
                    val api = WXAPIFactory.createWXAPI(this, null)
                    if (!api.isWXAppInstalled)
                        RxToast.showToast(getString(R.string.wx_install))

                    else {
                        api.registerApp("YOUR_WECHAT_APP_ID")
                        // Each PayReq field is copied one to one from the server response; package
                        // needs backticks because it is a Kotlin keyword.
                        val request = PayReq()
                        request.appId = response.data.appid
                        request.partnerId = response.data.partnerid
                        request.prepayId = response.data.prepayid
                        request.packageValue = response.data.`package`
                        request.nonceStr = response.data.noncestr
                        request.timeStamp = response.data.timestamp
                        request.sign = response.data.sign
                        // Hands the request to WeChat; this method does not handle what WeChat
                        // returns.
                        api.sendReq(request)
                    }
                }

            }, { throwable ->
                disLoadView()
                RxToast.showToast(throwable?.message ?: "")
            }))
    }

    /*** 设置dialog*/
    private fun setConfirmDialog(text: String) {
        // The message text also chooses the confirm action: if it equals set_up_email,
        // ModifyNameAct opens with request code 1080 and an empty email extra; any other text
        // opens BindMobileAct.
        mConfirmDialog.show()
        mConfirmDialog.setMsg(text)
        mConfirmDialog.setConfirmText(getString(R.string.go_settings))
        mConfirmDialog.setCancelText(getString(R.string.ignore_settings))
        mConfirmDialog.setOnConfirmListener {
            if (text == getString(R.string.set_up_email))
                startActivityForResult<ModifyNameAct>(1080, "email" to "")

            else startActivity<BindMobileAct>()
        }
    }

    /**
     * rms 卡充值
     */
    private fun rmsPay(bean: Recharge) {
        // Email is checked before mobile, so a user missing both is first prompted for email. The
        // order request is only made once both are non-empty.
        if (MyApp.mEmail.isNullOrEmpty()) setConfirmDialog(getString(R.string.set_up_email))
        else if (MyApp.mMobile.isNullOrEmpty()) setConfirmDialog(getString(R.string.set_up_mobile))
        else {
            // The map holds only strings, so the id is turned into text with a template.
            val paramsMap = mutableMapOf<String, String>(
                "session_token" to (MyApp.mToken),
                "order_type" to bean.order_class,
                "order_id" to "${bean.id}"
            )

            // The answer arrives through mRmsPayLiveData in dataObserver, which opens
            // MOLPayActivity.
            mViewModel.getRmsPayParams(paramsMap)
        }
    }

    /**
     * 网银卡充值
     */
    private fun bankCard(bean: Recharge) {
        // PayWebAct receives the page address and its title as the extras web_url and web_title.
        // The session token, order type and order id go into the query string.
        startActivity<PayWebAct>(
            "web_url" to "https://payments.example/ocean_payments/online_bank_transfer?session_token=${MyApp.mToken}&order_type=${bean.order_class}&order_id=${bean.id}",
            "web_title" to getString(R.string.payment)
        )
    }

    /**
     * 信用卡充值
     */
    private fun creditCard(bean: Recharge) {
        // Same as bankCard except for the credit_pay path.
        startActivity<PayWebAct>(
            "web_url" to "https://payments.example/ocean_payments/credit_pay?session_token=${MyApp.mToken}&order_type=${bean.order_class}&order_id=${bean.id}",
            "web_title" to getString(R.string.payment)
        )
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }

        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            it.checkSingleClick {
                // An empty amount field stops here silently; only emptiness is checked, not
                // whether the text is a number.
                if (findViewById<EditText>(R.id.mEtMoney).text.toString().isEmpty()) return@checkSingleClick
                mPayMethodDialog.dialogShow(findViewById<EditText>(R.id.mEtMoney).text.toString())
            }
        }

        // Choosing a method always starts a new order request, so picking twice creates two
        // orders.
        mPayMethodDialog.setPayMethod(object : PayMethodSelectDialog.PayMethod {
            override fun position(position: Int) {
                // Must be set before recharges, because the mRechargeBean observer reads
                // clickPosition when the order comes back.
                this@RechargeAct.clickPosition = position
                // The amount is read again from the EditText at selection time.
                mViewModel.recharges(findViewById<EditText>(R.id.mEtMoney).text.toString())
            }
        })
    }

    /**
     * wx支付
     */
    @SuppressLint("CheckResult")
    private fun wxPay(bean: Recharge) {
        // Same flow as oceanWxPay but against the wxPay endpoint, and without the loading view.
        mDisposables.add(RetrofitFactory.getInstance().create(ApiService::class.java)
            .wxPay(MyApp.mToken, bean.id, bean.order_class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.rt_code != NetState.SUCCESS) RxToast.showToast(response.msg)

                else {
                    val api = WXAPIFactory.createWXAPI(this, null)
                    if (!api.isWXAppInstalled)
                        RxToast.showToast(getString(R.string.wx_install))

                    else {
                        api.registerApp("YOUR_WECHAT_APP_ID")
                        val request = PayReq()
                        request.appId = response.data.appid
                        request.partnerId = response.data.partnerid
                        request.prepayId = response.data.prepayid
                        request.packageValue = response.data.`package`
                        request.nonceStr = response.data.noncestr
                        request.timeStamp = response.data.timestamp
                        request.sign = response.data.sign
                        api.sendReq(request)
                    }
                }

            }, { throwable ->
                RxToast.showToast(throwable?.message ?: "")
            }))
    }

    /**
     * ali支付
     */
    @SuppressLint("CheckResult")
    private fun aliPay(bean: Recharge) {
        // Same flow as oceanAlipay but against the alipay endpoint, and without the loading view.
        mDisposables.add(RetrofitFactory.getInstance().create(ApiService::class.java)
            .alipay(MyApp.mToken, bean.id, bean.order_class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.rt_code != NetState.SUCCESS) RxToast.showToast(response.msg)

                else {
                    orderInfo = response.data.params
                    Thread(payRunnable).start()
                }

            }, { throwable ->
                RxToast.showToast(throwable?.message ?: "")
            }))
    }

    override fun onDestroy() {
        // Clearing disposes the pending requests, so their callbacks do not run after the activity
        // is gone.
        mDisposables.clear()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK answer to the MOLPay request code 9999 is read; its transactionResult
        // extra is logged and nothing else is changed.
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            val result = data!!.getStringExtra("transactionResult")!!
            Log.e("shit", result)
        }

    }

    /**
     * Delivered on the main thread because it changes views. The form is hidden and the success
     * layout shown before the wallet update is posted and the activity finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallback(pEvent: PayCallbackEvent) {
        // 充值成功后显示
        findViewById<LinearLayout>(R.id.linRecharge).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.mRelSuccess).visibility = View.VISIBLE
        EventBus.getDefault().post(UpdateWalletEvent()) //更新我的钱包
        finish()
    }

}
