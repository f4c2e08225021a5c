/*
 * Shows one page of the user's goods orders for a single status and turns the buttons on each row
 * into order actions. initLogic builds the query from the fragment arguments and asks
 * OrderViewModel for the list. dataObserver then loads the results into the ListFrag adapter and
 * answers cancel, receive, pay and delete results with a toast, a refresh, a new screen or a row
 * removal. clickItemPos carries the tapped row index from a click to a later delete result or
 * detail-screen result. mCustomOrderInfoBean carries the order chosen for payment through to the
 * payment-success screen.
 */
package app.sytadex.shop.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CustomOrderInfoBean
import app.sytadex.shop.bean.OrderBean
import app.sytadex.shop.bean.OrderItem
import app.sytadex.shop.event.PayCallbackEvent
import app.sytadex.shop.ui.activity.GoodsOrderDetailAct
import app.sytadex.shop.ui.activity.GoodsReviewAct
import app.sytadex.shop.ui.activity.LogisticsInfoAct
import app.sytadex.shop.ui.activity.PaymentSuccessAct
import app.sytadex.shop.ui.adapter.GoodsOrderAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.utils.Const
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.vm.OrderViewModel
import app.sytadex.shop.widget.ConfirmDialog
import app.sytadex.shop.widget.PayMethodDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import org.jetbrains.anko.find
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class ChildGoodsOrderFrag : ListFrag<OrderViewModel, OrderBean>() {
    private var mOrderBean: OrderBean? = null
    /**
     * Row index waiting on an asynchronous result; -1 means none. It is set by an item click or by
     * a delete confirmation. Only a matching onActivityResult resets it to -1.
     */
    var clickItemPos = -1
    /**
     * Assigned only in the pay-now branch. It must be set before mPayLiveData emits, because
     * reading an unset lateinit property throws.
     */
    lateinit var mCustomOrderInfoBean: CustomOrderInfoBean
    /**
     * Both dialogs are created lazily on first use with requireActivity(), so they are built only
     * while the fragment is attached. One instance of each is reused for every row.
     */
    private val mPayMethodDialog by lazy {
        PayMethodDialog(requireActivity())
    }
    private val mConfirmDialog by lazy { ConfirmDialog(requireActivity()) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The view exists here because initView runs after the layout is inflated, which is why
        // the non-null assertion holds.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
            .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.col_f8))
    }

    override fun getAdapter(): BaseQuickAdapter<OrderBean, BaseViewHolder>? =
        GoodsOrderAdapter()

    override fun dataObserver() {
        mViewModel.mMyOrderListLiveData.observe(viewLifecycleOwner, Observer {
            // A null response or null data ends this emission early, so the list keeps its current
            // rows instead of being cleared.
            loadListData(it?.data ?: return@Observer)
        })
        mViewModel.mCancelOrderLiveData.observe(viewLifecycleOwner, Observer {
            Toast.makeText(requireActivity(), R.string.cancel_success, Toast.LENGTH_SHORT).show()
            onRefresh()
        })
        mViewModel.mConfirmReceiveLiveData.observe(viewLifecycleOwner, Observer {
            Toast.makeText(requireActivity(), R.string.receive_success, Toast.LENGTH_SHORT).show()
            onRefresh()
        })
        mViewModel.mPayLiveData.observe(viewLifecycleOwner, Observer {
            // Passes on the order saved by the last pay-now tap, together with the online payment
            // label.
            requireActivity().startActivity<PaymentSuccessAct>(
                PaymentSuccessAct.ORDER_INFO to mCustomOrderInfoBean,
                PaymentSuccessAct.PAY_METHOD to getString(R.string.online_payment),
                PaymentSuccessAct.FROM to true
            )
            // The posted event also reaches payCallback below, which refreshes this list, as long
            // as the fragment is registered with EventBus.
            EventBus.getDefault().post(
                PayCallbackEvent(getString(R.string.online_payment))
            )
        })
        // The row removed is the one whose delete was confirmed. For example, confirming on row 3
        // sets clickItemPos to 3, and success removes index 3.
        mViewModel.mDeleteOrdersLiveData.observe(this, Observer {
            Toast.makeText(requireActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show()
            mAdapter?.remove(clickItemPos)
        })
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemChildClickListener { adapter, view, i ->
            view.checkSingleClick {
                val mOrderInfo = adapter.getItem(i) as OrderBean
                when (view.id) {
                    R.id.mTvToReview -> {
                        // The review screen takes bean.OrderItem rows: order_item_id, name, images and specs.
                        val goods = mOrderInfo.order_items.map { Gson().fromJson(Gson().toJson(mapOf("order_item_id" to it.id, "name" to it.name,
                            "amount" to it.amount, "price" to it.price, "images" to listOf(it.image), "specs" to it.spec_infos)), OrderItem::class.java) }
                        // Copying into an ArrayList makes the extra a Serializable list, which the
                        // intent can carry.
                        requireActivity().startActivity<GoodsReviewAct>(GoodsReviewAct.GOODS_ORDER_INFO to ArrayList(goods))
                    }
                    R.id.mTvPayNow -> {//去支付
                        mOrderBean = mOrderInfo
                        // "Order" and the empty trailing field are fixed for list payments. Only
                        // id, cost, status and trade_no come from the row.
                        mCustomOrderInfoBean = CustomOrderInfoBean(mOrderInfo.id, mOrderInfo.cost, mOrderInfo.status, "Order", mOrderInfo.trade_no, "")
                        mPayMethodDialog.dialogShow(mCustomOrderInfoBean)
                    }
                    R.id.mTvCheckLogistics -> {//物流查询
                        requireActivity().startActivity<LogisticsInfoAct>("order_info_by_list" to mOrderInfo)
                    }
                    R.id.mTvConfirmReceipt -> {//确认收货
                        // The request is sent only on "yes". "No" just closes the alert.
                        requireActivity().alert(R.string.received_tips, R.string.orders) {
                            positiveButton(R.string.yes) {
                                mViewModel.confirmReceive(
                                    MyApp.mToken,
                                    mOrderInfo.id
                                )
                            }
                            negativeButton(R.string.no) { }
                        }.show()
                    }
                    R.id.mTvCancelOrder -> {//取消订单
                        // Same yes/no pattern as confirming receipt. Success is reported through
                        // mCancelOrderLiveData.
                        requireActivity().alert(R.string.hint_cancel_order, R.string.orders) {
                            positiveButton(R.string.yes) {
                                mViewModel.cancelOrder(
                                    MyApp.mToken,
                                    mOrderInfo.id
                                )
                            }
                            negativeButton(R.string.no) { }
                        }.show()
                    }
                    R.id.mTvToDelete -> {//删除订单
                        // The listener is replaced on every tap, so the shared dialog always
                        // deletes the order tapped last. clickItemPos changes only on
                        // confirmation, so dismissing the dialog leaves it untouched.
                        mConfirmDialog.setOnConfirmListener {
                            clickItemPos = i
                            mViewModel.deleteOrders(MyApp.mToken, mOrderInfo.id)
                        }
                        mConfirmDialog.show()
                        mConfirmDialog.setMsg(getString(R.string.hint_delete_order))
                    }
                }

            }
        }
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            view.checkSingleClick {
                // Saved so that onActivityResult can update or remove this exact row when the
                // detail screen returns.
                clickItemPos = i
                val orderBean = adapter.getItem(i) as OrderBean
                // REQUEST_REFRESH_ORDER must match the request code checked in onActivityResult.
                startActivityForResult(
                    requireActivity().intentFor<GoodsOrderDetailAct>("order_id" to orderBean.id),
                    ActResConst.REQUEST_REFRESH_ORDER
                )
            }
        }
    }

    override fun initLogic() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)?.setBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.app_bg
            )
        )
        // The query holds session_token, the status (only when orderStateList has a non-null entry
        // for the index), page from mPage, and a fixed limit of 10. Example: newInstance(2)
        // filters by orderStateList[2]. A missing ORDER_STAT falls back to index 0. Without
        // arguments, no request is made at all.
        val mMap = HashMap<String, String>()
        arguments?.let {
            mMap["session_token"] = MyApp.mToken
            if (Const.orderStateList[it.getInt(ORDER_STAT, 0)] != null) {
                mMap["status"] = Const.orderStateList[it.getInt(ORDER_STAT, 0)]!!
            }
            mMap["page"] = mPage.toString()
            mMap["limit"] = 10.toString()
            mViewModel.getOrderListV2(mMap)
        }
    }

    companion object {
        /**
         * Bundle key written by newInstance and read back in initLogic.
         */
        private const val ORDER_STAT = "order_stat"

        /**
         * @param state 订单状态
         */
        fun newInstance(state: Int) = ChildGoodsOrderFrag().apply {
            arguments = Bundle().also { data ->
                data.putInt(ORDER_STAT, state)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a detail screen opened from the list (REQUEST_REFRESH_ORDER) that returns RESULT_REFRESH_ORDER with
        // data changes the row; any other result leaves the list as it is.
        if (requestCode == ActResConst.REQUEST_REFRESH_ORDER && resultCode == ActResConst.RESULT_REFRESH_ORDER && data != null) {
            // When is_delete is true the row is dropped. Otherwise the returned order replaces the
            // row in place.
            if (data.getBooleanExtra("is_delete", false)) {
                mAdapter?.remove(clickItemPos)
            } else {
                // The detail screen must send order_info whenever it is not deleting, since
                // casting a missing extra to OrderBean throws.
                val orderInfo = data.getSerializableExtra("order_info") as OrderBean
                mAdapter?.setData(clickItemPos, orderInfo)
            }
            // Reset so a stale index cannot be reused by a later result.
            clickItemPos = -1
        }
    }

    override fun initEmptyData() {
        // Puts the no-orders hint into the empty view, if it has the mEmptyContent text view.
        mEmptyView?.find<TextView>(R.id.mEmptyContent)?.setText(R.string.hint_no_order)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallback(pEvent: PayCallbackEvent) {
        // Reloads the list after any payment callback so the orders show their updated status.
        onRefresh()
    }

}
