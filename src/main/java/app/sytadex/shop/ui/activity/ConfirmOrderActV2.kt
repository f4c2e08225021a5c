/*
 * Runs the order confirmation screen. It loads the default address and, depending on the intent
 * extras, either a single-SKU pre-order or a cart pre-order. From the returned order data it shows
 * the costs, lets the user pick a coupon and an amount of wallet balance, and recomputes the
 * payable total in changeTotalPrice. Paying builds a parameter map in go_pay and hands it either
 * to the payment-method dialog or, after a wallet password is entered, straight to the
 * order-creation request in wxPay. When a PayCallbackEvent is delivered, the screen closes and the
 * order list opens.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.Coupons
import app.sytadex.shop.bean.CustomOrderInfoBean
import app.sytadex.shop.bean.OrderHelper
import app.sytadex.shop.bean.PayType
import app.sytadex.shop.event.PayCallbackEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.net.ApiService
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.net.RetrofitFactory
import app.sytadex.shop.ui.adapter.ConfirmOrderV2Adapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.utils.InputFilterMinMax2
import app.sytadex.shop.utils.MD5
import app.sytadex.shop.vm.OrderViewModel
import app.sytadex.shop.widget.ConfirmDialog
import app.sytadex.shop.widget.CouponPop
import app.sytadex.shop.widget.PayMethodV2Dialog
import app.sytadex.shop.widget.ScorePswDialog

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.google.gson.JsonParseException
import com.hjq.toast.ToastUtils
import com.vondear.rxtool.RxKeyboardTool
import com.vondear.rxtool.view.RxToast

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.act_confirm_order_v2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import java.util.Locale
import app.sytadex.shop.net.NetState

class ConfirmOrderActV2 : BaseAct<OrderViewModel>() {

    /**
     * Wallet balance the user applies. scoreChange sets it from the edit text, or to 0 while the
     * switch is off; changeTotalPrice subtracts it, and go_pay sends it only when it is positive
     * and a password was entered.
     */
    var moneny_balance: Double = 0.0
    private var mDefaultAddressBean: AddressBean? = null
    /**
     * Member discount subtracted from totals. It is set only for roles other than "normal", so for
     * normal users it stays 0.
     */
    var vip_save: Double = 0.0
    /**
     * Main-looper handler used to delay showing the soft keyboard.
     */
    private val mHandle: Handler = Handler(Looper.getMainLooper())
    private var mOrderHelper: OrderHelper? = null
    private val mConfirmOrderAdapter by lazy { ConfirmOrderV2Adapter() }

    private var mCustomOrderInfoBean: CustomOrderInfoBean? = null
    private val mConfirmDialog by lazy { ConfirmDialog(this) }
    private val mPayMethodDialog by lazy { PayMethodV2Dialog(this) }
    /**
     * Index 1 holds the capped balance string computed by changeScore. The switch listener puts it
     * back into the edit text when the switch is turned on.
     */
    var filterArray = arrayOf("0", "")
    /**
     * Coupon currently applied; it is changed only through applyCoupon.
     */
    private var selectCoupon: Coupons?=null
    /**
     * Password dialog for wallet payment; the entered password goes to go_pay, which then submits
     * through wxPay instead of the method dialog.
     */
    private val mWalletPayDialog by lazy {
        ScorePswDialog(this) { password ->
            go_pay(password)
        }
    }


    /**
     * Intent extra keys. SKU_ID with AMOUNT selects the single-item flow and ITEM_ID the cart
     * flow; SKU_ID is checked first wherever both are tested.
     */
    companion object {
        const val SKU_ID = "sku_id"
        const val AMOUNT = "amount"
        const val ITEM_ID="item_id"
    }

    override fun getMLayoutRes() = R.layout.act_confirm_order_v2


    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.confirm_order)
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = mConfirmOrderAdapter
        // The result arrives in the mGetDefaultAddress observer, or in onNetErr with
        // NOT_EXIST_DEFAULT_ADDRESS when no default exists.
        getMViewModel().getDefaultAddress(MyApp.mToken)
    }

    @SuppressLint("SetTextI18n")
    override fun dataObserver() {
        // Shows the address block as soon as a response arrives, even when its data is null.
        mViewModel.mGetDefaultAddress.observe(this) {
            mTvClickAddAddress.visibility = View.GONE
            mLlHasAddress.visibility = View.VISIBLE
            it?.data?.let { bean ->
                mDefaultAddressBean = bean
                mTvName.text = bean.name
                mTvMobile.text = bean.mobile
                mTvAddress.text = "${bean.city},${bean.street},${bean.apartment}"
            }
        }
        // The first available coupon's id is kept in the coupon row's tag so the picker can mark
        // it later. setOrderData must run before changeScore because it sets vip_save, which is
        // part of the balance cap.
        mViewModel.mOrderHelperLiveData.observe(this, Observer {
            it?.data?.let { bean ->
                mOrderHelper = bean
                // Preselect the first available coupon
                if(!mOrderHelper!!.coupons.available.isEmpty()){
                    mRelCoupon.tag=mOrderHelper!!.coupons.available[0].id
                    applyCoupon(mOrderHelper!!.coupons.available[0])
                }

                setOrderData(bean)
                changeScore()
                changeTotalPrice()
            }
        })
    }


    @SuppressLint("SetTextI18n")
    private fun setOrderData(bean: OrderHelper) {
        mTvTotalPrice.text = "${MyApp.mCountryCoin} ${bean.goods_cost}"
        mTvFreight.text = "+${MyApp.mCountryCoin} ${bean.deliver_fee}"
        mTvTaxation.text = "+${MyApp.mCountryCoin} ${bean.tax}"
        mTvScore.text = String.format(getString(R.string.score_total), bean.money_balance)
        mTv.text = getString(R.string.order_price) + MyApp.mCountryCoin
        // Total quantity across all items; for example, items with amounts 2 and 3 show 5.
        var all = 0
        bean.order_items.forEach {
            all += it.amount
        }
        mTvAll.text = String.format(getString(R.string.order_all), all)
        // Normal users see the member saving only as a prompt and nothing is deducted. Other roles
        // store vip_save and show it as a red deduction, labelled gold for "vip" and black
        // otherwise.
        if (MyApp.mRole == "normal") {
            mTvVip.text = getString(R.string.member_dis)
            mTvDis.text = String.format(getString(R.string.become_a_host_to_save), bean.vip_save)
        } else {
            vip_save = bean.vip_save.toDouble()
            mTvDis.text = "- ${MyApp.mCountryCoin}${bean.vip_save}"
            mTvDis.setTextColor(ContextCompat.getColor(this,R.color.email_red))
            mTvDis.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            if (MyApp.mRole == "vip") {
                mTvVip.text = getString(R.string.gold_dis)
            } else {
                mTvVip.text = getString(R.string.black_dis)
            }
        }
        val mList = bean.order_items
        mConfirmOrderAdapter.setNewData(mList)

    }

    @SuppressLint("SetTextI18n")
    private fun scoreChange() {
        if (mOrderHelper != null) {
            if (mSwitchScore.isChecked) {
                moneny_balance = if (mEdtScore.text.toString() != "") mEdtScore.text.toString().toDouble() else 0.00
                changeTotalPrice()
            } else {
                moneny_balance = 0.00
                changeTotalPrice()
            }
        }
    }

    override fun setEventListeners() {
        // Fires on every change, including the setText calls in changeScore and the switch
        // listener, so the total follows each edit.
        mEdtScore.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (mEdtScore.text.toString().isEmpty()) {
                    mEdtScore.hint = "0.0"
                }
                scoreChange()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Waits 500 ms before showing the keyboard, then moves the cursor to the end of the
        // balance field.
        mTvModify.setOnClickListener {
            it.checkSingleClick {
                mHandle.postDelayed({
                    RxKeyboardTool.showSoftInput(this, mEdtScore)
                    mEdtScore.setSelection(mEdtScore.text.length)
                },500)
            }
        }
        // Turning the switch on restores the capped amount; turning it off clears the field, and
        // the watcher then recalculates with a zero balance.
        mSwitchScore.setOnCheckedChangeListener { button, b ->
            if (mOrderHelper != null) {
                button.checkSingleClick {
                    if (mSwitchScore.isChecked) {
                        mEdtScore.setText(filterArray[1])
                    } else {
                        mEdtScore.setText("")
                    }
                }
            }
        }
        onClickIvBackEvent {
            finish()
        }
        // Opens the address list in select mode; the picked address comes back through
        // onActivityResult.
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
        // An address is required. With the balance switch on and a positive amount, a user who has
        // no pay password is prompted to set one, and otherwise the password dialog opens. Every
        // other case goes to the payment-method dialog through go_pay(null).
        mTvPay.setOnClickListener {
            if (mDefaultAddressBean == null) {
                Toast.makeText(this, R.string.hint_choose_address, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            it.checkSingleClick {
                if (mSwitchScore.isChecked) {
                    if (mEdtScore.text.toString().isNotEmpty() && mEdtScore.text.toString().toDouble() > 0) {
                        if (!MyApp.mHasPayPwd) {
                            setConfirmDialog()
                        } else {
                            mWalletPayDialog.show()
                        }
                    } else {
                        go_pay(null)

                    }
                } else {
                    go_pay(null)
                }
            }
        }

        // Marks as selected the available coupon whose id equals the row's tag. In the picker
        // callback, null clears the coupon and sets the tag to "". changeScore runs afterwards
        // because the coupon changes the remaining amount the balance may cover.
        mRelCoupon.setOnClickListener{
            it.checkSingleClick {
                // Mark the currently chosen coupon as selected
                if(mOrderHelper!!.coupons.available.isNotEmpty()){
                    if(it.tag!=null){
                        mOrderHelper!!.coupons.available.forEach {coupons ->
                            coupons.isSelect=coupons.id==it.tag
                        }
                    }
                }
                val mCoupons = mOrderHelper!!.coupons
                CouponPop(mCoupons,{
                    if(it==null){
                        mRelCoupon.tag=""
                        applyCoupon(null)
                    }else{
                        mRelCoupon.tag=it.id
                        applyCoupon(it)
                    }
                    changeScore()
                }).show(supportFragmentManager,"")
            }
        }
    }

    /**
     * Caps the usable balance at goods_cost - vip_save - coupon price, ignoring tax and delivery.
     * Example: goods "1,200.00", vip_save 50, coupon 30 give a cap of 1120.00. A balance of 2000
     * limits input to 0.00–1120.00 and fills in "1120.00", while a balance of 500 limits input to
     * 500. Setting the text triggers the watcher, which updates moneny_balance only while the
     * switch is on.
     */
    fun changeScore() {

        // The balance usable is capped by what is left to pay after discounts
        val couponPrice=if (selectCoupon != null) changePrice(selectCoupon!!.price).toDouble() else 0.0
        if (changePrice(mOrderHelper!!.money_balance).toDouble() >= changePrice(mOrderHelper!!.goods_cost).toDouble() - vip_save-couponPrice) {
            val format = String.format(Locale.US, "%.2f", changePrice(mOrderHelper!!.goods_cost).toDouble() - vip_save-couponPrice)
            mEdtScore.filters = arrayOf<InputFilter>(
                InputFilterMinMax2("0.00", format)
            )
            filterArray[1] = format.toString()
            mEdtScore.setText(format.toString())
        } else {
            mEdtScore.filters = arrayOf<InputFilter>(
                InputFilterMinMax2("0.00", mOrderHelper!!.money_balance.toString())
            )
            filterArray[1] = mOrderHelper!!.money_balance.toString()
            mEdtScore.setText(mOrderHelper!!.money_balance.toString())
        }

    }

    /**
     * With no coupon, shows how many are available in the normal colour; otherwise shows "-price"
     * in red. Either way the total is recomputed.
     */
    fun applyCoupon(coupon: Coupons?){
        selectCoupon=coupon
        if(selectCoupon==null){
            mTvCoupon.setTextColor(ContextCompat.getColor(this,R.color.team_col))
            mTvCoupon.text=String.format(getString(R.string.coupon_count),mOrderHelper!!.coupons.available.size)
        }else{
            mTvCoupon.setTextColor(ContextCompat.getColor(this,R.color.email_red))
            mTvCoupon.text="-${coupon!!.price}"
        }
        changeTotalPrice()
    }
    /**
     * Payable = goods - coupon + tax + delivery - vip_save - balance. Example: 100 - 10 + 5 + 8 -
     * 3 - 20 = 80.00. A result of zero or less shows "0". The switch stays disabled for 1000 ms
     * after each recalculation.
     */
    fun changeTotalPrice() {
        mSwitchScore.isEnabled = false
        val couponPrice=if (selectCoupon != null) changePrice(selectCoupon!!.price).toDouble() else 0.0
        val tax = changePrice(mOrderHelper!!.tax).toDouble()
        val deliver_fee = changePrice(mOrderHelper!!.deliver_fee).toDouble()
        val goodsCost = changePrice(mOrderHelper!!.goods_cost).toDouble()
        val price = goodsCost - couponPrice + tax + deliver_fee - vip_save - moneny_balance
        mTvPayPrice.text = if (price > 0) {
            String.format(Locale.US, "%.2f", price)
        } else {
            0
        }.toString()
        mSwitchScore.postDelayed({
            mSwitchScore.isEnabled = true
        }, 1000)
    }

    /**
     * Asks the user to set a finance password first; confirming opens SetPayPwdAct.
     */
    fun setConfirmDialog() {
        mConfirmDialog.show()
        mConfirmDialog.setMsg(getString(R.string.set_finance_pwd_first))
        mConfirmDialog.setConfirmText(getString(R.string.go_settings))
        mConfirmDialog.setCancelText(getString(R.string.ignore_settings))
        mConfirmDialog.setOnConfirmListener {
            startActivity<SetPayPwdAct>()
        }
    }

    /**
     * Builds the order request. money_balance and the MD5 of the password are added only when the
     * switch is on, the balance is positive and a password was given. pay_plat is "0" when the
     * displayed payable amount parses to zero or less. amount is the summed item quantity. A
     * password sends the map straight to wxPay; otherwise it goes to the method dialog together
     * with the displayed price.
     */
    fun go_pay(password: String?) {
        if (mWalletPayDialog.isShowing) {
            mWalletPayDialog.dismiss()
        }
        val map = HashMap<String, String>()
        map["session_token"] = MyApp.mToken
        map["address_id"] = mDefaultAddressBean?.id.toString()
        map["remark"] = mEdRemark.text.toString()
        if (intent.hasExtra(SKU_ID)) {
            val skuId = intent.getStringExtra(SKU_ID)
            map["sku_id"] = skuId!!
        }else if (intent.hasExtra(ITEM_ID)) {
            val itemIds = intent.getStringExtra(ITEM_ID)
            map["item_ids"] = itemIds!!
        }
        if (mSwitchScore.isChecked && moneny_balance > 0) {
            if (password != null) {
                map["money_balance"] = moneny_balance.toString()
                val md5 = MD5.GetMD5Code(password)
                map["finance_pwd"] = md5
            }
        }
        if (mTvPayPrice.text.toString().toDouble() <= 0) {
            map["pay_plat"] = "0"
        }
        if(selectCoupon!=null){
            map["coupon_id"]=selectCoupon!!.id
        }

        var all = 0
        mOrderHelper?.order_items?.forEach {
            all += it.amount
        }
        map["amount"] = all.toString()
        if (password != null) {
            wxPay(map)
        } else {
            mPayMethodDialog.dialogShow(map, mTvPayPrice.text.toString())
        }

    }


    /**
     * Requests the pre-order data: the SKU flow also sends the amount extra, and the cart flow
     * sends the item ids. It runs again after a new address is chosen.
     */
    override fun initLogic() {
        if (intent.hasExtra(SKU_ID)) {
            val params = HashMap<String, String>()
            params["session_token"] = MyApp.mToken
            val skuId = intent.getStringExtra(SKU_ID)
            params["sku_id"] = skuId!!
            val amount = intent.getStringExtra(AMOUNT)
            params["amount"] = amount!!
            getMViewModel().getHelpPreOrderV2(params)
        }else if (intent.hasExtra(ITEM_ID)) {
            val params = HashMap<String, String>()
            params["session_token"] = MyApp.mToken
            val itemIds = intent.getStringExtra(ITEM_ID)
            params["item_ids"] = itemIds!!
            getMViewModel().getCartOrderV2(params)
        }
    }

    /**
     * A missing default address switches the screen to the add-address prompt; all other codes go
     * to the base handling.
     */
    override fun onNetErr(code: Int, msg: String) {
        when (code) {
            // No default address yet
            NetState.NOT_EXIST_DEFAULT_ADDRESS -> {
                mTvClickAddAddress.visibility = View.VISIBLE
                mLlHasAddress.visibility = View.GONE
            }
            else -> super.onNetErr(code, msg)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Shows the chosen address, then re-requests the order data through initLogic.
        if (requestCode == ActResConst.REQUEST_SELECT_ADDRESS && resultCode == ActResConst.RESULT_SELECT_ADDRESS) {
            val bean = data?.getSerializableExtra("address") as AddressBean
            mTvClickAddAddress.visibility = View.GONE
            mLlHasAddress.visibility = View.VISIBLE
            mDefaultAddressBean = bean
            mTvName.text = bean.name
            mTvMobile.text = bean.mobile
            mTvAddress.text = "${bean.city},${bean.street},${bean.apartment}"
            initLogic()
        } else if (requestCode == 9999 && resultCode== Activity.RESULT_OK){
            val pResult = data!!.getStringExtra("transactionResult")
            try {
                val obj = JSON.parseObject(pResult) ?: return
                if (obj.containsKey("status_code") && "00" == obj.getString("status_code")) {
                    EventBus.getDefault().post(PayCallbackEvent(getString(R.string.rms_card)))
                } else {
                    ToastUtils.show(obj.getString("Error"))
                }
            } catch (e: JsonParseException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Sets RESULT_CONFIRM_ORDER, opens the order list at nav_index 2 and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallback(pEvent: PayCallbackEvent) {
        setResult(ActResConst.RESULT_CONFIRM_ORDER)
        startActivity<MyOrderAct>("nav_index" to 2)
        finish()
    }
    fun changePrice(price:String):String{
        return price.replace(",","")
    }

    /**
     * Defaults pay_plat to "wechat" but keeps a "0" already set by go_pay. A sku_id key selects
     * the single-item create endpoint, otherwise the cart endpoint. On success a paid order shows
     * a toast and posts PayCallbackEvent, while an unpaid one reopens the method dialog with the
     * same map. Other codes and errors show their message.
     */
    private fun wxPay(payParmas: HashMap<String, String>?) {
        payParmas?.let {
            if (!payParmas.containsKey("pay_plat")) {
                payParmas["pay_plat"] = "wechat"
            }
            var myAPI: Observable<BaseResponse<PayType>>
            if (payParmas.containsKey("sku_id")){
                myAPI=RetrofitFactory.getInstance().create(ApiService::class.java).getCreateBy(payParmas)
            }else{
                myAPI=RetrofitFactory.getInstance().create(ApiService::class.java).getCreateCartBy(payParmas)
            }

            myAPI
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({ data ->
                    when (data.rt_code) {
                        NetState.SUCCESS -> {
                            if (data.data.paid) {
                                RxToast.showToast(R.string.payment_success)
                                EventBus.getDefault().post(PayCallbackEvent())
                            } else {
                                mPayMethodDialog.dialogShow(payParmas, mTvPayPrice.text.toString())
                            }
                        }
                        else -> {
                            RxToast.showToast(data.msg)
                        }
                    }

                }, {
                    RxToast.showToast(it.message?:"")
                })
        }
    }
}
