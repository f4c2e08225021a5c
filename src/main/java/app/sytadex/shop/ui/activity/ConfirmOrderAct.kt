/*
 * Shows the order-confirmation screen and turns it into a created order. The intent extras pick
 * one of four flows: single SKU, cart items, game, or help. initView asks for the default address
 * and initLogic asks for a matching pre-order. Every pre-order observer stores the result in
 * mPreOrderBean and renders it through setOrderData. Wallet-balance and coin toggles recompute the
 * payable amount from that bean. The pay button sends go_pay, which builds the flow's create
 * request. The create observer either opens payment selection or finishes. PayCallbackEvent then
 * leads to PaymentSuccessAct.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.CreateOrderBean
import app.sytadex.shop.bean.CustomOrderInfoBean
import app.sytadex.shop.bean.PreOrderBean
import app.sytadex.shop.event.FetchGiftEvent
import app.sytadex.shop.event.PayCallbackEvent
import app.sytadex.shop.event.UpdateSaleSumEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.ConfirmOrderAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.InputFilterMinMax2
import app.sytadex.shop.utils.MD5
import app.sytadex.shop.vm.OrderViewModel
import app.sytadex.shop.widget.ConfirmDialog
import app.sytadex.shop.widget.PayMethodDialog
import app.sytadex.shop.widget.SwitchButton
import app.sytadex.shop.widget.WalletPayDialog
import com.alibaba.fastjson.JSON
import com.google.gson.JsonParseException
import com.hjq.toast.ToastUtils
import com.vondear.rxtool.RxKeyboardTool
import java.util.Locale
import kotlinx.android.synthetic.main.act_confirm_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.net.NetState
import app.sytadex.shop.utils.ActResConst

class ConfirmOrderAct : BaseAct<OrderViewModel>() {
    /**
     * Last created order; set by the create observer.
     */
    private var mCreateOrderBean: CreateOrderBean? = null
    /**
     * Summary built from the created order and passed to PayMethodDialog and PaymentSuccessAct.
     */
    private var mCustomOrderInfoBean: CustomOrderInfoBean? = null
    /**
     * Selected shipping address. It comes from the default-address response or from
     * AddressListAct. The pay button refuses to proceed while it is null, so go_pay can use its id
     * with !!.
     */
    private var mDefaultAddressBean: AddressBean? = null
    /**
     * Latest pre-order from whichever flow ran. It must be non-null before the switches recompute
     * prices.
     */
    private var mPreOrderBean: PreOrderBean? = null
    /**
     * Main-looper handler used to delay showing the keyboard.
     */
    private val mHandle = Handler(Looper.getMainLooper())
    /**
     * The password entered in this dialog is forwarded to go_pay, which hashes it into
     * finance_pwd.
     */
    private val mWalletPayDialog: WalletPayDialog by lazy {
        WalletPayDialog(this) { pwd ->
            go_pay(pwd)
        }
    }
    private val mConfirmOrderAdapter: ConfirmOrderAdapter by lazy {
        ConfirmOrderAdapter()
    }
    private val mConfirmDialog: ConfirmDialog by lazy {
        ConfirmDialog(this)
    }
    private val mPayMethodDialog: PayMethodDialog by lazy {
        PayMethodDialog(this)
    }

    override fun getMLayoutRes() = R.layout.act_confirm_order

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.confirm_order)
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = mConfirmOrderAdapter
        // Only requests the address; the result arrives in the mGetDefaultAddress observer.
        getMViewModel().getDefaultAddress(MyApp.mToken)

    }

    @SuppressLint("SetTextI18n")
    override fun dataObserver() {
        // Any emission switches from the "add address" prompt to the address panel. The name,
        // mobile and address fields are filled only when data is non-null.
        getMViewModel().mGetDefaultAddress.observe(this) {
            mTvClickAddAddress.visibility = View.GONE
            mLlHasAddress.visibility = View.VISIBLE
            when {
                it?.data != null -> {
                    mDefaultAddressBean = it.data
                    mTvName.text = it.data.name
                    mTvMobile.text = it.data.mobile
                    mTvAddress.text = "${it.data.city},${it.data.street},${it.data.apartment}"
                }
            }
        }
        // The four pre-order observers share one body: store the bean, then render it.
        getMViewModel().mGetPreOrderLiveData.observe(this) {
            when {
                it?.data != null -> {
                    mPreOrderBean = it.data
                    setOrderData(it.data)
                }
            }
        }
        // The cost, status and trade_no of the new order are copied into CustomOrderInfoBean for
        // the payment dialog and the success screen.
        getMViewModel().mCreateOrderLiveData.observe(this) {
            when {
                it?.data != null -> {
                    mCreateOrderBean = it.data
                    mCustomOrderInfoBean = CustomOrderInfoBean(
                        it.data.id,
                        it.data.cost,
                        it.data.status,
                        it.data.order_class,
                        it.data.trade_no,
                        it.data.updated_at
                    )
                    // "under_pay" means money is still owed, so the user picks a payment method.
                    // Any other status is treated as already settled: a gift fetch is posted, and
                    // the user is sent to MyOrderAct with result 1051.
                    if (it.data.status == "under_pay") { // 去支付
                        EventBus.getDefault().post(UpdateSaleSumEvent())
                        mPayMethodDialog.dialogShow(mCustomOrderInfoBean)
                    } else {
                        EventBus.getDefault().post(FetchGiftEvent())
                        startActivity<MyOrderAct>("nav_index" to 0)
                        setResult(1051)
                        finish()
                    }
                }
            }
        }
        // The value itself is ignored. Any emission posts the online-payment event, which
        // payCallback turns into the success screen.
        getMViewModel().mPayLiveData.observe(this) {
            EventBus.getDefault().post(PayCallbackEvent(getString(R.string.online_payment)))
        }
        getMViewModel().mCartPreOrderLiveData.observe(this) {
            when {
                it?.data != null -> {
                    mPreOrderBean = it.data
                    setOrderData(it.data)
                }
            }
        }
        getMViewModel().mGetGamePreOrderLiveData.observe(this) {
            when {
                it?.data != null -> {
                    mPreOrderBean = it.data
                    setOrderData(it.data)
                }
            }
        }
        getMViewModel().mGetHelpPreOrderLiveData.observe(this) {
            when {
                it?.data != null -> {
                    mPreOrderBean = it.data
                    setOrderData(it.data)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setOrderData(bean: PreOrderBean) {
        // total_cost is re-rendered as a Double, so "100" shows as "100.0".
        mTvTotalPrice.text = "${MyApp.mCountryCoin} ${bean.total_cost.toDouble()}"
        mTvVipDis.text = "-${MyApp.mCountryCoin} ${bean.total_save_money}"
        mTvCoupon.text = "${MyApp.mCountryCoin} 0.00"
        mTvFreight.text = "${MyApp.mCountryCoin} ${bean.deliver_fee}"
        mTvScore.text = String.format(getString(R.string.score_total), bean.money_balance)
        // Attaches InputFilterMinMax2 with 0.00 and the server's money_balance as its arguments.
        // It replaces any filters set before.
        mEdtScore.filters = arrayOf<InputFilter>(InputFilterMinMax2("0.00", bean.money_balance))
        when {
            // The coin row appears only when score parses to a positive number. Otherwise the "no
            // coin" label shows, and the coin amount stays 0.00.
            bean.score.toString().toFloat() > 0.0f -> {
                mLLScoreDeduct.visibility = View.VISIBLE
                mTvNoCoin.visibility = View.GONE
                mTvSelectCoin.visibility = View.VISIBLE
                mSwitchCoin.visibility = View.VISIBLE
                mTvSelectCoin.text = "${bean.score} ${resources.getString(R.string.deduct_coin)} ${MyApp.mCountryCoin} ${bean.score_money}"
                mTvCoin.text = "${MyApp.mCountryCoin} 0.00"
            }
            else -> {
                mLLScoreDeduct.visibility = View.GONE
                mTvNoCoin.visibility = View.VISIBLE
                mTvSelectCoin.visibility = View.GONE
                mTvCoin.text = "${MyApp.mCountryCoin} 0.00"
            }
        }
        // Prefills the edit box with the full balance. This fires the TextWatcher, so scoreChange
        // recomputes the pay price right away.
        mEdtScore.setText(bean.money_balance)
        mConfirmOrderAdapter.setNewData(bean.orders)
    }

    /**
     * Recomputes the payable amount when the wallet-balance switch or text changes. The coin
     * discount comes from mSwitchCoin, and the balance counts only if isChecked. Example: total
     * 100.00 + freight 5.00 − coin 10.00 = 95.00. Typing 20 gives 75.00. Typing 120 rewrites the
     * box to 95.00 and shows 0.00.
     */
    @SuppressLint("SetTextI18n")
    private fun scoreChange(isChecked: Boolean) {
        val preOrder = mPreOrderBean
        preOrder?.let { it ->
            val coinMoney = if (mSwitchCoin.isChecked) it.score_money else "0.00"
            val totalPrice = String.format(
                Locale.US, "%.2f",
                it.total_cost.toDouble() + it.deliver_fee.toDouble() - coinMoney.toDouble()
            )
            var scoreBalance = "0.00"
            if (isChecked) {
                scoreBalance = mEdtScore.text.toString()
                if ("" == scoreBalance) scoreBalance = "0.00"
            }
            if (totalPrice.toDouble() >= scoreBalance.toDouble()) {
                mTvPayPrice.text =
                    "${MyApp.mCountryCoin} ${String.format("%.2f", totalPrice.toDouble() - scoreBalance.toDouble())}"
            } else {
                // setText re-triggers afterTextChanged and so this method again. On that pass,
                // totalPrice equals the balance, so the first branch runs and the loop stops.
                mEdtScore.setText(totalPrice)
                mTvPayPrice.text = "${MyApp.mCountryCoin} 0.00"
            }
        }
    }

    /**
     * Mirror of scoreChange for the coin switch. It updates the coin line and takes the coin
     * discount from isChecked. The wallet balance counts only while mSwitchScore is checked.
     */
    @SuppressLint("SetTextI18n")
    private fun coinChange(isChecked: Boolean) {
        val preOrder = mPreOrderBean
        preOrder?.let { it ->
            var payCoin = "0.00"
            if (isChecked) {
                mTvCoin.text = "${MyApp.mCountryCoin} ${it.score_money}"
                payCoin = it.score_money
            } else mTvCoin.text = "${MyApp.mCountryCoin} 0.00"
            val totalPrice = String.format(
                Locale.US, "%.2f",
                it.total_cost.toDouble() + it.deliver_fee.toDouble() - payCoin.toDouble()
            )
            var scoreBalance = "0.00"
            if (mSwitchScore.isChecked) {
                scoreBalance = mEdtScore.text.toString()
                if ("" == scoreBalance) scoreBalance = "0.00"
            }
            if (totalPrice.toDouble() >= scoreBalance.toDouble()) {
                mTvPayPrice.text =
                    "${MyApp.mCountryCoin} ${String.format("%.2f", totalPrice.toDouble() - scoreBalance.toDouble())}"
            } else {
                // Same clamp as in scoreChange: the balance is capped at the order total and the
                // payable amount becomes 0.00.
                mEdtScore.setText(totalPrice)
                mTvPayPrice.text = "${MyApp.mCountryCoin} 0.00"
            }
        }
    }

    override fun setEventListeners() {
        mEdtScore.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit of the balance, including programmatic setText, recomputes the pay price.
            override fun afterTextChanged(s: Editable?) {
                scoreChange(mSwitchScore.isChecked)
            }
        })
        mTvModify.setOnClickListener {
            it.checkSingleClick {
                // The keyboard opens 500 ms later on the main looper. The cursor then moves to the
                // end of the existing amount.
                mHandle.postDelayed({
                    RxKeyboardTool.showSoftInput(this, mEdtScore)
                    mEdtScore.setSelection(mEdtScore.text.length)
                }, 500)
            }
        }
        mSwitchScore.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: SwitchButton, isChecked: Boolean) {
                // Toggles before any pre-order has loaded are ignored, because both calculations
                // need its amounts.
                if (mPreOrderBean != null) {
                    buttonView.checkSingleClick {
                        scoreChange(isChecked)
                    }
                }
            }
        })
        mSwitchCoin.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: SwitchButton, isChecked: Boolean) {
                if (mPreOrderBean != null) {
                    buttonView.checkSingleClick {
                        coinChange(isChecked)
                    }
                }
            }
        })
        onClickIvBackEvent {
            finish()
        }
        mTvClickAddAddress.setOnClickListener {
            it.checkSingleClick {
                startActivityForResult<AddressListAct>(ActResConst.REQUEST_SELECT_ADDRESS, "is_select" to true)
            }
        }
        mLlHasAddress.setOnClickListener {
            it.checkSingleClick {
                startActivityForResult<AddressListAct>(ActResConst.REQUEST_SELECT_ADDRESS, "is_select" to true)
            }
        }
        mTvSelectCoin.setOnClickListener {
            it.checkSingleClick {
                // The selected flag is what go_pay sends as use_score. setOrderData then
                // re-renders the bean, which resets the coin amount and the balance box.
                mTvSelectCoin.isSelected = !mTvSelectCoin.isSelected
                mPreOrderBean?.let { its ->
                    setOrderData(its)
                }
            }
        }
        mTvPay.setOnClickListener {
            // Without an address nothing is sent, so the address_id!! in go_pay is never reached
            // from here.
            if (mDefaultAddressBean == null) Toast.makeText(
                this,
                R.string.hint_choose_address,
                Toast.LENGTH_SHORT
            ).show()
            else it.checkSingleClick {
                // Spending a positive wallet balance needs the finance password. If one exists,
                // the wallet dialog asks for it and calls go_pay(pwd). Otherwise the user is
                // prompted to set one. A zero or empty balance, or the switch off, pays without a
                // password.
                if (mSwitchScore.isChecked) {
                    val balance = mEdtScore.text.toString()
                    if (!balance.isNullOrEmpty() && balance.toDouble() > 0) {
                        if (MyApp.mHasPayPwd)
                            mWalletPayDialog.show()
                        else
                            setConfirmDialog()
                    } else go_pay()
                } else go_pay()
            }
        }
        mRelCoupon.setOnClickListener {
            it.checkSingleClick {
            }
        }
    }

    /**
     * Confirm opens SetPayPwdAct and does not place the order. The user must press pay again
     * afterwards.
     */
    private fun setConfirmDialog() {
        mConfirmDialog.show()
        mConfirmDialog.setMsg(getString(R.string.set_finance_pwd_first))
        mConfirmDialog.setConfirmText(getString(R.string.go_settings))
        mConfirmDialog.setCancelText(getString(R.string.ignore_settings))
        mConfirmDialog.setOnConfirmListener {
            startActivity<SetPayPwdAct>()
        }
    }

    /**
     * Builds the create-order request for the flow chosen by the intent extras. Branches are
     * tested in order, so single-SKU wins when several extras are present. When pwd is non-null,
     * it is sent as finance_pwd after MD5.GetMD5Code. When the balance switch is on, money_balance
     * is the typed amount, with an empty box sent as 0.00.
     */
    private fun go_pay(pwd: String? = null) {
        // Closes the password dialog before the request so it does not stay over the result.
        if (mWalletPayDialog.isShowing)
            mWalletPayDialog.dismiss()
        if (intent.hasExtra(SKU_ID) && intent.hasExtra(AMOUNT)) {
            val param = mutableMapOf(
                "session_token" to MyApp.mToken,
                SKU_ID to intent.getIntExtra(SKU_ID, -1).toString(),
                AMOUNT to intent.getIntExtra(AMOUNT, -1).toString(),
                "address_id" to mDefaultAddressBean?.id!!.toString(),
                "use_score" to mTvSelectCoin.isSelected.toString(),
            )
            pwd?.let {
                param["finance_pwd"] = MD5.GetMD5Code(it)
            }
            // Only the single-SKU flow forwards an anchor id.
            if (intent.hasExtra(ANCHOR_ID))
                param[ANCHOR_ID] = intent.getStringExtra(ANCHOR_ID)
            if (mSwitchScore.isChecked)
                param["money_balance"] =
                    if (mEdtScore.text.toString().isEmpty()) "0.00" else mEdtScore.text.toString()
            getMViewModel().createOrder(param)
        } else if (intent.hasExtra(SKU_IDS)) {
            // The cart flow sends the raw SKU_IDS extra string as item_ids.
            val param = mutableMapOf(
                "session_token" to MyApp.mToken,
                "item_ids" to intent.getStringExtra(SKU_IDS),
                "address_id" to mDefaultAddressBean?.id!!.toString(),
                "use_score" to mTvSelectCoin.isSelected.toString(),
            )
            pwd?.let {
                param["finance_pwd"] = MD5.GetMD5Code(it)
            }
            if (mSwitchScore.isChecked)
                param["money_balance"] =
                    if (mEdtScore.text.toString().isEmpty()) "0.00" else mEdtScore.text.toString()
            getMViewModel().createCartOrder(param)
        } else if (intent.hasExtra(GAME_ID) && intent.hasExtra(GAME)) {
            // The game flow always sends money_balance, as 0.00 when the switch is off, and sends
            // no use_score.
            val param = mutableMapOf(
                "session_token" to MyApp.mToken,
                GAME_ID to intent.getStringExtra(GAME_ID).toString(),
                "address_id" to mDefaultAddressBean?.id!!.toString(),
                "money_balance" to if (!mSwitchScore.isChecked || mEdtScore.text.toString().isEmpty()) "0.00" else mEdtScore.text.toString(),
            )
            pwd?.let {
                param["finance_pwd"] = MD5.GetMD5Code(it)
            }
            if (mSwitchScore.isChecked) param["money_balance"] =
                if (mEdtScore.text.toString().isEmpty()) "0.00" else mEdtScore.text.toString()
            getMViewModel().createGameOrder(param)
        } else if (intent.hasExtra(HELP_ID) && intent.hasExtra(HELP)) {
            // The help flow omits use_score. It sends money_balance only when the switch is on.
            val param = mutableMapOf(
                "session_token" to MyApp.mToken,
                HELP_ID to intent.getStringExtra(HELP_ID).toString(),
                "address_id" to mDefaultAddressBean?.id!!.toString(),
            )
            pwd?.let {
                param["finance_pwd"] = MD5.GetMD5Code(it)
            }
            if (mSwitchScore.isChecked)
                param["money_balance"] =
                    if (mEdtScore.text.toString().isEmpty()) "0.00" else mEdtScore.text.toString()
            getMViewModel().createHelpOrder(param)
        }
    }

    /**
     * Requests the pre-order for the same flow that go_pay will create. address_id is added only
     * when an address is already known. onActivityResult calls this again after an address is
     * picked, so the prices are recomputed for it.
     */
    override fun initLogic() {
        if (intent.hasExtra(SKU_ID) && intent.hasExtra(AMOUNT)) {
            val param = mutableMapOf(
                "session_token" to MyApp.mToken,
                SKU_ID to intent.getIntExtra(SKU_ID, -1).toString(),
                AMOUNT to intent.getIntExtra(AMOUNT, -1).toString()
            )
            mDefaultAddressBean?.let {
                param["address_id"] = it.id.toString()
            }
            getMViewModel().getPreOrder(param)
        }else if (intent.hasExtra(SKU_IDS)) {
            val param = mutableMapOf(
                "session_token" to MyApp.mToken,
                "item_ids" to intent.getStringExtra(SKU_IDS)
            )
            mDefaultAddressBean?.let {
                param["address_id"] = it.id.toString()
            }
            getMViewModel().getCartPreOrder(param)
        }else if (intent.hasExtra(GAME) && intent.hasExtra(GAME_ID)) {
            val param = mutableMapOf(
                "session_token" to MyApp.mToken,
                GAME_ID to intent.getStringExtra(GAME_ID).toString()
            )
            mDefaultAddressBean?.let {
                param["address_id"] = it.id.toString()
            }
            getMViewModel().getGamePreOrder(param)
        }else if (intent.hasExtra(HELP) && intent.hasExtra(HELP_ID)) {
            val param = mutableMapOf(
                "session_token" to MyApp.mToken,
                HELP_ID to intent.getStringExtra(HELP_ID).toString()
            )
            mDefaultAddressBean?.let {
                param["address_id"] = it.id.toString()
            }
            getMViewModel().getHelpPreOrder(param)
        }
    }

    /**
     * A missing default address is expected here. The screen shows the add-address prompt instead
     * of the generic error handling.
     */
    override fun onNetErr(code: Int, msg: String) {
        when (code) {
            NetState.NOT_EXIST_DEFAULT_ADDRESS -> {//请去设置收货地址
                mTvClickAddAddress.visibility = View.VISIBLE
                mLlHasAddress.visibility = View.GONE
            }
            else -> super.onNetErr(code, msg)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An address picked in AddressListAct replaces the current one, refreshes the address
        // panel and re-requests the pre-order.
        if (requestCode == ActResConst.REQUEST_SELECT_ADDRESS && resultCode == ActResConst.RESULT_SELECT_ADDRESS) {
            val bean = data?.getSerializableExtra("address") as AddressBean
            mDefaultAddressBean = bean
            mTvClickAddAddress.visibility = View.GONE
            mLlHasAddress.visibility = View.VISIBLE
            mDefaultAddressBean = bean
            mTvName.text = bean.name
            mTvMobile.text = bean.mobile
            mTvAddress.text = "${bean.city},${bean.street},${bean.apartment}"
            initLogic()
        } else if (requestCode == 9999 && resultCode == RESULT_OK) {
            // This result carries a JSON string under "transactionResult". A status_code of "00"
            // posts the card-payment event; any other value shows the "Error" field. Parse
            // failures are only printed.
            val payResult = data?.getStringExtra("transactionResult")
            try {
                val payRes = JSON.parseObject(payResult)
                if (payRes.containsKey("status_code") && "00" == payRes.getString("status_code")) {
                    EventBus.getDefault().post(PayCallbackEvent(getString(R.string.rms_card)))
                } else ToastUtils.show(payRes.getString("Error"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handles payment events posted from this screen (mPayLiveData and the card result) on the
     * main thread. It sets result 1051 and opens PaymentSuccessAct with the created order and the
     * payment method label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallback(pEvent: PayCallbackEvent) {
        setResult(1051)
        startActivity<PaymentSuccessAct>(
            PaymentSuccessAct.ORDER_INFO to mCustomOrderInfoBean,
            PaymentSuccessAct.PAY_METHOD to pEvent.payMethod
        )
        finish()
    }

    /**
     * Intent extra keys. SKU_ID, AMOUNT, GAME_ID, HELP_ID and ANCHOR_ID are also reused as request
     * parameter names.
     */
    companion object {
        const val SKU_ID = "sku_id"
        const val HELP_ID = "help_id"
        const val GAME_ID = "game_id"
        const val ANCHOR_ID = "anchor_id"
        const val AMOUNT = "amount"
        const val GAME = "game"
        const val HELP = "help"
        const val SKU_IDS = "sku_ids"
        const val ITEM_ID = "item_id"
    }
}
