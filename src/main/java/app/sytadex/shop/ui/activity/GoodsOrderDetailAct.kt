/*
 * Shows one goods order in detail (its items in a list, the delivery address, the amounts and a
 * status label) and offers the actions that fit the order's status. initLogic asks OrderViewModel
 * for the order by the "order_id" extra. The detail observer fills the views, keeps the order in
 * orderBean, copies the address into addressBean and then calls showState to pick the buttons.
 * Buttons and the per-item refund link start view-model actions or other screens. Their success
 * observers, a PayCallbackEvent and a refund or return result all call initLogic again to reload
 * the order. On system back, the loaded order and a delete flag go back to the caller.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.CustomOrderInfoBean
import app.sytadex.shop.bean.OrderBean
import app.sytadex.shop.event.PayCallbackEvent
import app.sytadex.shop.ui.adapter.GoodsOrderDetailAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.OrderViewModel
import app.sytadex.shop.widget.ConfirmDialog
import app.sytadex.shop.widget.GoodsRefunDialog
import app.sytadex.shop.widget.PayMethodDialog

import com.vondear.rxtool.view.RxToast

import kotlinx.android.synthetic.main.act_goods_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor
import app.sytadex.shop.utils.ActResConst

class GoodsOrderDetailAct : BaseAct<OrderViewModel>() {
    internal val mPayMethodDialog: PayMethodDialog by lazy { PayMethodDialog(this) }
    private val mGoodsOrderDetailAdapter: GoodsOrderDetailAdapter by lazy { GoodsOrderDetailAdapter() }
    internal val mConfirmDialog: ConfirmDialog by lazy { ConfirmDialog(this) }
    /**
     * Built on first use, which is the "received" case in gotoRefundOrReturn. The trailing ()
     * calls the factory object right after constructing it.
     */
    private val mGoodsRefun:GoodsRefunDialog by lazy {
        GoodsRefunDialogFactory(this)()
    }
    /**
     * Null until the first detail response. showState dereferences it with !!, so the observer
     * assigns it before calling showState. onBackPressed returns a result only when it is
     * non-null.
     */
    internal var orderBean: OrderBean? = null
    /**
     * Assigned only in the "received" branch of gotoRefundOrReturn, after the refund dialog is
     * shown. Reading it before any such tap throws UninitializedPropertyAccessException.
     */
    lateinit var goodsBean: OrderBean.OrderItem
    /**
     * Overwritten from each loaded order and handed to ReturnOptionAct for refused returns or
     * exchanges.
     */
    var addressBean: AddressBean = AddressBean()
    /**
     * Sent as ORDER_INFO to PaymentSuccessAct when a payment succeeds.
     */
    internal var mCustomOrderInfoBean: CustomOrderInfoBean? = null
    /**
     * Becomes true only after a delete succeeds. It reaches the caller as "is_delete".
     */
    private var isDelete: Boolean = false
    private lateinit var mLlGiftInfo: LinearLayout

    override fun getMLayoutRes(): Int? = R.layout.act_goods_order_detail

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.order_detailed)
        // Vertical and not reversed, so items appear in the order the server sends them.
        mRvOrder.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        mRvOrder.adapter = mGoodsOrderDetailAdapter
        // 添加VIP信息布局
        val inflater = layoutInflater
        val parent = mRvOrder.parent as ViewGroup
        // Passing the parent supplies layout params, and attachToRoot is false, so the view is
        // added only through the adapter as its footer.
        val footerView = inflater.inflate(R.layout.include_gift_vip, parent, false)
        mLlGiftInfo = footerView.findViewById(R.id.mLlGiftInfo)
        // The adapter draws the footer after the last order item.
        mGoodsOrderDetailAdapter.setFooterView(footerView)
    }

    override fun dataObserver() {
        mViewModel.mGoodsOrderDetailLiveData.observe(this, Observer {
            // A null response or null data is ignored, and the screen keeps what it showed before.
            it?.run {
                data?.run {
                    // it is the observer's response, so it.data is the same object as this.
                    // showState later writes into it through orderBean.
                    orderBean = it.data
                    // setNewData replaces the whole item list, so a reload shows no duplicate
                    // items.
                    mGoodsOrderDetailAdapter.setNewData(order_items)

                    mTvName.text = address.name
                    mTvMobile.text = address.mobile
                    mTvAddress.text = address.address
                    // parseInt throws NumberFormatException when the id is not a plain decimal
                    // integer. For example, "42" gives 42.
                    addressBean.id=Integer.parseInt(address.id)
                    addressBean.name=address.name
                    addressBean.mobile=address.mobile
                    addressBean.address=address.address
                    // Each amount is prefixed with the country currency and a space. For example,
                    // a coin of "USD" and goods_cost 12.5 give "USD 12.5".
                    mTvTotalPrice.text = "${MyApp.mCountryCoin} $goods_cost"
                    mTvFree.text = "${MyApp.mCountryCoin} $deliver_fee"
                    mTvTax.text = "${MyApp.mCountryCoin} $tax"
                    mTvCoupon.text = "${MyApp.mCountryCoin} $coupon_save"
                    mTvCoin.text = "${MyApp.mCountryCoin} $money_balance"
                    mTvOrderNumber.text = trade_no
                    mTvOrderTime.text = created_at
                    // Must run after orderBean is set, because every branch of showState writes
                    // through orderBean!!.
                    showState(this, mTvState)
                }
            }
        })

        mViewModel.mCancelOrderLiveData.observe(this) {
            Toast.makeText(this, R.string.cancel_success, Toast.LENGTH_SHORT).show()
            // Reloads the order so that the status label and buttons reflect the cancellation.
            initLogic()
        }

        mViewModel.mConfirmReceiveLiveData.observe(this) {
            Toast.makeText(this, R.string.receive_success, Toast.LENGTH_SHORT).show()
            initLogic()
        }

        mViewModel.mPayLiveData.observe(this) {
            // The payment method label passed here is always the online payment string.
            startActivity<PaymentSuccessAct>(PaymentSuccessAct.ORDER_INFO to mCustomOrderInfoBean, PaymentSuccessAct.PAY_METHOD to getString(R.string.online_payment))
            // If this activity receives the event in payCallback, it reloads its own order too.
            EventBus.getDefault().post(PayCallbackEvent(getString(R.string.online_payment)))
        }

        mViewModel.mDeleteOrdersLiveData.observe(this, Observer {
            Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show()
            // The flag is set before onBackPressed so that the result carries is_delete = true.
            isDelete = true
            onBackPressed()
        })
    }

    /**
     * Sets the status label and decides which action buttons show. setVisibleOrGone() with no argument
     * hides a button. A status that matches no branch leaves the label and buttons as they were.
     * "outbound" changes only the label and amounts, so the buttons keep their previous
     * visibility.
     */
    private fun showState(bean: OrderBean, textView: TextView) {
        when (bean.status) {
            "under_pay" -> {
                mTvPayStatus.text = getString(R.string.payables)
                // The amount line always shows bean.cost. In the other branches, bean.cost is also
                // copied into actual_cost of that same order object.
                orderBean!!.cost = bean.cost
                mTvActual.text = "${MyApp.mCountryCoin} ${bean.cost}"
                textView.text = getString(R.string.pending_payment)
                mTvCancel.setVisibleOrGone(true)
                mTvPay.setVisibleOrGone(true)
                mTvRemind.setVisibleOrGone()
                mTvLogistics.setVisibleOrGone()
                mTvDelete.setVisibleOrGone()
                mTvReceive.setVisibleOrGone()
            }
            "refund" -> {
                mTvPayStatus.text = getString(R.string.actual_payment)
                // bean is the object held in orderBean, so this copies cost into actual_cost, and
                // onBackPressed later returns that value.
                orderBean!!.actual_cost = bean.cost
                mTvActual.text = "${MyApp.mCountryCoin} ${bean.cost}"
                textView.text = getString(R.string.refunded)
                mTvCancel.setVisibleOrGone()
                mTvRemind.setVisibleOrGone()
                mTvPay.setVisibleOrGone()
                mTvLogistics.setVisibleOrGone()
                mTvDelete.setVisibleOrGone()
                mTvReceive.setVisibleOrGone(true)
            }
            "received" -> {
                mTvPayStatus.text = getString(R.string.actual_payment)
                orderBean!!.actual_cost = bean.cost
                mTvActual.text = "${MyApp.mCountryCoin} ${bean.cost}"
                mTvCancel.setVisibleOrGone()
                mTvRemind.setVisibleOrGone()
                mTvPay.setVisibleOrGone()
                mTvLogistics.setVisibleOrGone()
                mTvDelete.setVisibleOrGone()
                mTvReceive.setVisibleOrGone(true)

                // Here the label is set after the buttons. The result is the same as in the other
                // branches, because all of the updates are independent.
                textView.text = getString(R.string.received)
            }
            "finished" -> {
                mTvPayStatus.text = getString(R.string.actual_payment)
                orderBean!!.actual_cost = bean.cost
                mTvActual.text = "${MyApp.mCountryCoin} ${bean.cost}"
                textView.text = getString(R.string.completed)
                mTvCancel.setVisibleOrGone()
                mTvRemind.setVisibleOrGone()
                mTvPay.setVisibleOrGone()
                mTvLogistics.setVisibleOrGone()
                mTvDelete.setVisibleOrGone()
                mTvReceive.setVisibleOrGone(true)
            }
            "delivered" -> {
                mTvPayStatus.text = getString(R.string.actual_payment)
                orderBean!!.actual_cost = bean.cost
                mTvActual.text = "${MyApp.mCountryCoin} ${bean.cost}"
                textView.text = getString(R.string.delivered)
                mTvCancel.setVisibleOrGone()
                mTvRemind.setVisibleOrGone()
                mTvPay.setVisibleOrGone()
                // Only a delivered order offers both the logistics link and receipt confirmation.
                mTvLogistics.setVisibleOrGone(true)
                mTvDelete.setVisibleOrGone()
                mTvReceive.setVisibleOrGone(true)
            }
            "paid" -> {
                mTvPayStatus.text = getString(R.string.actual_payment)
                orderBean!!.actual_cost = bean.cost
                mTvActual.text = "${MyApp.mCountryCoin} ${bean.cost}"
                textView.text = getString(R.string.paid_text)
                mTvCancel.setVisibleOrGone()
                // A paid order offers only the reminder button.
                mTvRemind.setVisibleOrGone(true)
                mTvPay.setVisibleOrGone()
                mTvLogistics.setVisibleOrGone()
                mTvDelete.setVisibleOrGone()
                mTvReceive.setVisibleOrGone()
            }
            "refund_required" -> {
                mTvPayStatus.text = getString(R.string.actual_payment)
                orderBean!!.actual_cost = bean.cost
                mTvActual.text = "${MyApp.mCountryCoin} ${bean.cost}"
                textView.text = getString(R.string.applying_for_refund)
                mTvCancel.setVisibleOrGone()
                mTvRemind.setVisibleOrGone()
                mTvPay.setVisibleOrGone()
                mTvLogistics.setVisibleOrGone()
                mTvDelete.setVisibleOrGone()
                // During a refund request, every action button is hidden.
                mTvReceive.setVisibleOrGone()
            }
            "outbound" -> {
                mTvPayStatus.text = getString(R.string.actual_payment)
                orderBean!!.actual_cost = bean.cost
                mTvActual.text = "${MyApp.mCountryCoin} ${bean.cost}"
                textView.text = getString(R.string.out_of)
            }
            "cancelled" -> {
                mTvPayStatus.text = getString(R.string.actual_payment)
                orderBean!!.actual_cost = bean.cost
                mTvActual.text = "${MyApp.mCountryCoin} ${bean.cost}"
                textView.text = getString(R.string.canceled_order)
                mTvCancel.setVisibleOrGone()
                mTvRemind.setVisibleOrGone()
                mTvPay.setVisibleOrGone()
                mTvLogistics.setVisibleOrGone()
                // A cancelled order offers only deletion.
                mTvDelete.setVisibleOrGone(true)
                mTvReceive.setVisibleOrGone()
            }
        }
    }

    override fun setEventListeners() {
        // This handler calls finish() directly and bypasses onBackPressed. Leaving this way sets
        // no RESULT_REFRESH_ORDER, and the caller gets the default result.
        onClickTvBackEvent { finish() }
        mGoodsOrderDetailAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Child clicks other than the refund or return link on an item are ignored.
                R.id.mTvRefundOrReturn -> gotoRefundOrReturn(mGoodsOrderDetailAdapter.data[position])
            }
        }
        mTvCancel.setOnClickListener(CancelOrderClickListener(this))
        mTvRemind.setOnClickListener {
            // Only the tapped view is disabled and greyed out, and no request is sent. A reload
            // leaves it disabled, because showState changes only visibility.
            it.isEnabled = false
            RxToast.showToast(R.string.remind_success)
            mTvRemind.textColor = ContextCompat.getColor(this, R.color.gray)
        }
        mTvPay.setOnClickListener(PayMethodClickListener(this))
        mTvDelete.setOnClickListener(DeleteOrderClickListener(this))
        mLlServiceChat.setOnClickListener { RxToast.showToast(getString(R.string.online_kf)) }
        // orderBean is null until the first load, so an early tap passes null to LogisticsInfoAct.
        mTvLogistics.setOnClickListener { startActivity<LogisticsInfoAct>(LogisticsInfoAct.ORDER_INFO to orderBean) }
        mLlLogistics.setOnClickListener { startActivity<LogisticsInfoAct>(LogisticsInfoAct.ORDER_INFO to orderBean) }
        mTvReceive.setOnClickListener(ConfirmOrderClickListener(this))
    }

    /**
     * Every launch here uses request code REQUEST_REFUND_OR_RETURN. Only a RESULT_REFUND_OR_RETURN
     * result from the opened screen makes
     * onActivityResult reload the order. Statuses with empty branches do nothing on tap. Any
     * status not listed opens ReturnDetailAct.
     */
    internal fun gotoRefundOrReturn(bean: OrderBean.OrderItem) {
        // This switch uses the status of the tapped item, not the order's status, so items in one
        // order can route to different screens.
        when (bean.status) {
            "under_pay" -> {
            }
            "refund" -> {
                startActivityForResult<RefundDetailAct>(ActResConst.REQUEST_REFUND_OR_RETURN, "order_item_id" to bean.id)
            }
            "received" -> {
                mGoodsRefun.show()
                goodsBean=bean
            }
            "finished" -> {
            }
            "delivered" -> {
            }
            "paid" ->{
                // An item that is paid but not yet received goes to ApplyRefundAct with type 0.
                startActivityForResult<ApplyRefundAct>(ActResConst.REQUEST_REFUND_OR_RETURN, "type" to 0, "order_info" to bean)
            }
            "refund_required" -> {
                startActivityForResult<RefundDetailAct>(ActResConst.REQUEST_REFUND_OR_RETURN, "order_item_id" to bean.id)
            }
            "refund_refused" -> {
                startActivityForResult<RefundDetailAct>(ActResConst.REQUEST_REFUND_OR_RETURN, "order_item_id" to bean.id)
            }
            "outbound" -> {
            }
            "return_refused", "exchange_refused" -> startActivityForResult<ReturnOptionAct>(ActResConst.REQUEST_REFUND_OR_RETURN, "address_info" to addressBean, "order_item_id" to bean.id)
            else -> startActivityForResult<ReturnDetailAct>(ActResConst.REQUEST_REFUND_OR_RETURN, "order_item_id" to bean.id)
        }
    }

    override fun initLogic() {
        // Loads only when the screen was started with an "order_id" extra; without it no request
        // is made. Cancel, confirm-receipt, payment events and a RESULT_REFUND_OR_RETURN result all call this to
        // refresh the screen.
        if (intent.hasExtra("order_id")) mViewModel.getGoodsOrderDetailV2(MyApp.mToken, intent.getIntExtra("order_id", -1))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result counts only when both the request code and the result code match. A cancelled
        // child screen leaves the order as it is.
        if (requestCode == ActResConst.REQUEST_REFUND_OR_RETURN && resultCode == ActResConst.RESULT_REFUND_OR_RETURN) {
            initLogic()
        }
    }

    /**
     * Result code RESULT_REFRESH_ORDER is set only once an order has loaded; otherwise the caller gets the default
     * result. setResult must come before super.onBackPressed, which finishes the activity and
     * sends the result.
     */
    override fun onBackPressed() {
        orderBean?.run {
            val intent = Intent()
            // This putExtra call compiles because OrderBean is Parcelable or Serializable.
            intent.putExtra("order_info", this)
            intent.putExtra("is_delete",isDelete)
            setResult(ActResConst.RESULT_REFRESH_ORDER, intent)
        }
        super.onBackPressed()
    }

    /**
     * MAIN delivers the event on the main thread, whichever thread posted it, before initLogic
     * reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallback(pEvent: PayCallbackEvent) {
        initLogic()
    }

    /**
     * This extension is declared inside the class, so it can be used only here. With no argument
     * it applies GONE, which also frees the button's layout space.
     */
    fun TextView.setVisibleOrGone(visible: Boolean = false) {
        if (visible) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }
}
