/*
 * Shows shipment tracking for a shop order or for the courier leg of an after-sale return or
 * exchange. initView reads whichever intent extras are present, fills the header (status label,
 * courier company, tracking number, product image) and stores orderId and orderNumber. initLogic
 * then requests logistics info for orderId through OrderViewModel, and dataObserver hands the
 * returned list to the ListAct adapter. The copy button puts orderNumber on the clipboard, and
 * load-more is shut off because the whole list comes back in one response.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import app.sytadex.shop.R
import app.sytadex.shop.bean.AfterSale
import app.sytadex.shop.bean.LogisticsInfoBean
import app.sytadex.shop.bean.OrderBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.adapter.LogisticsInfoAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.Util
import app.sytadex.shop.vm.OrderViewModel

/**
 * @description 物流信息
 */
class LogisticsInfoAct : ListAct<OrderViewModel, LogisticsInfoBean>() {
    /**
     * Stays -1 when none of the expected extras is present, and initLogic then sends -1 as the id.
     */
    private var orderId = -1
    /**
     * Tracking number that is shown in the header and copied by mTvCopy; each extra block that
     * runs overwrites it.
     */
    private var orderNumber = ""

    override fun getMLayoutRes() = R.layout.act_logistics_info

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.logistics)
        // Extras are checked in a fixed order: ORDER_INFO, then ORDER_INFO_BY_LIST, then the
        // after-sale extras. If several are present, each later block overwrites orderId,
        // orderNumber and the header views, so the after-sale data wins.
        if (intent.hasExtra(ORDER_INFO)) {
            val order = (intent.getSerializableExtra(ORDER_INFO)) as OrderBean
            if (order != null) {
                orderId = order.id
                orderNumber = order.logistics_no
                val orderState = order.status
                showState(orderState, findViewById<TextView>(R.id.mTvOrderState))
                findViewById<TextView>(R.id.mTvCourierFirm).text =
                    getString(R.string.courier_firm) + ":" + order.logistics_company_name
                findViewById<TextView>(R.id.mTvOrderNum).text =
                    getString(R.string.logistics_number) + ":" + orderNumber
                // first() throws NoSuchElementException if order_items is empty, so an order
                // passed here needs at least one item.
                findViewById<ImageView>(R.id.mIvPic).loadRectangle(order.order_items.first().image)
            }
        }
        if (intent.hasExtra(ORDER_INFO_BY_LIST)) {
            val order = (intent.getSerializableExtra(ORDER_INFO_BY_LIST)) as OrderBean
            if (order != null) {
                orderId = order.id
                orderNumber = order.logistics_no
                val orderState = order.status
                showState(orderState, findViewById<TextView>(R.id.mTvOrderState))
                findViewById<TextView>(R.id.mTvCourierFirm).text =
                    getString(R.string.courier_firm) + ":" + order.logistics_company_name
                findViewById<TextView>(R.id.mTvOrderNum).text =
                    getString(R.string.logistics_number) + ":" + orderNumber
                findViewById<ImageView>(R.id.mIvPic).loadRectangle(order.order_items.first().image)
            }
        }
        // Only the presence of IS_EXCHANGE decides whether this block runs. Its boolean value
        // chooses between the exchange and return courier names and numbers.
        if (intent.hasExtra(IS_EXCHANGE)) {
            // Presence is tested on IS_EXCHANGE, but the AfterSale object is read from
            // CHANGE_INFO, so callers must put both extras.
            val orderBean = (intent.getSerializableExtra(CHANGE_INFO)) as AfterSale
            if (orderBean != null) {
                // The AfterSale id is converted with toInt() to match the Int orderId used by
                // getLogisticsInfo.
                orderId = orderBean.id.toInt()
                // With IS_EXCHANGE = true, the exchange1 number and company are shown. With false,
                // the return number and company are shown. The same flag drives both choices, so
                // they always describe the same shipment.
                orderNumber = if (intent.getBooleanExtra(IS_EXCHANGE, false)) orderBean.exchange1_logistics_no
                    else orderBean.return_logistics_no
                val orderState = orderBean.status
                showState(orderState, findViewById<TextView>(R.id.mTvOrderState))
                findViewById<TextView>(R.id.mTvCourierFirm).text =
                    getString(R.string.courier_firm) + ":" + (
                            if (intent.getBooleanExtra(
                                    IS_EXCHANGE,
                                    false
                                )
                            ) orderBean.exchange1_logistics_company
                            else
                                orderBean.return_logistics_company)
                findViewById<TextView>(R.id.mTvOrderNum).text =
                    getString(R.string.logistics_number) + ":" + orderNumber
                findViewById<ImageView>(R.id.mIvPic).loadRectangle(orderBean.image)
            }

        }
    }

    /**
     * Maps a backend status string to a label. The when has no else branch, so an unknown status
     * leaves the TextView's layout text unchanged. Several statuses share a label: return_required
     * and exchange_required both show id_card_checking, and exchange_accepted1, exchange_paid and
     * exchange_accepted all show please_goods_return.
     */
    private fun showState(orderStateStr: String, view: TextView) {
        when (orderStateStr) {
            "under_pay" -> {
                view.text = getString(R.string.pending_payment)
            }

            "paid" -> {
                view.text = getString(R.string.paid_text)
            }

            "cancelled" -> {
                view.text = getString(R.string.canceled_order)
            }

            "refund_required" -> {
                view.text = getString(R.string.applying_for_refund)
            }

            "refund" -> {
                view.text = getString(R.string.refunded)
            }

            "outbound" -> {
                view.text = getString(R.string.out_of)
            }

            "delivered" -> {
                view.text = getString(R.string.delivered)
            }

            "received" -> {
                view.text = getString(R.string.received)
            }

            "finished" -> {
                view.text = getString(R.string.completed)
            }
            //售后增加几种订单状态
            "return_required" -> {
                view.text = getString(R.string.id_card_checking)
            }
            "return_accepted" -> {
                view.text = getString(R.string.please_goods_return)
            }
            "return_refused" -> {
                view.text = getString(R.string.return_1)
            }
            "return_delivered" -> {
                view.text = getString(R.string.return_2)
            }
            "return_received" -> {
                view.text = getString(R.string.return_3)
            }
            "returned" -> {
                view.text = getString(R.string.return_4)
            }
            "exchange_required" -> {
                view.text = getString(R.string.id_card_checking)
            }
            "exchange_refused" -> {
                view.text = getString(R.string.exchange_1)
            }
            "exchange_delivered1" -> {
                view.text = getString(R.string.return_2)
            }
            "exchange_received1" -> {
                view.text = getString(R.string.return_3)
            }
            "exchange_accepted1" -> {
                view.text = getString(R.string.please_goods_return)
            }
            "exchange_paid" -> {
                view.text = getString(R.string.please_goods_return)
            }
            "exchange_accepted" -> {
                view.text = getString(R.string.please_goods_return)
            }
            "exchange_delivered2" -> {
                view.text = getString(R.string.exchange_3)
            }
            "exchange_received2" -> {
                view.text = getString(R.string.exchange_4)
            }
        }
    }


    override fun getAdapter() = LogisticsInfoAdapter()

    override fun dataObserver() {
        // A response whose data is null is ignored, so the list keeps what it showed before.
        mViewModel.mGetLogisticsInfoLiveData.observe(this) {
            it.data?.let { it1 -> loadListData(it1) }
        }
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        findViewById<TextView>(R.id.mTvCopy).setOnClickListener {
            it.checkSingleClick {
                // orderNumber is a non-null String, so this block always runs and copies the
                // current value.
                orderNumber?.let { orderNumber ->
                    Util.copy(this@LogisticsInfoAct, orderNumber)
                }
            }
        }
    }

    override fun initLogic() {
        // One request by orderId; the result arrives through mGetLogisticsInfoLiveData, which
        // dataObserver observes.
        mViewModel.getLogisticsInfo(orderId)
    }

    /**
     * The tracking list is delivered in a single response. On the first load-more request, the
     * adapter is marked complete and ended, and load-more is disabled so no further requests fire.
     */
    override fun onLoadMoreRequested() {
        mAdapter?.loadMoreComplete()
        mAdapter?.loadMoreEnd()
        mAdapter?.setEnableLoadMore(false)

    }

    /**
     * Intent extra keys. ORDER_INFO and ORDER_INFO_BY_LIST carry an OrderBean. IS_EXCHANGE carries
     * a Boolean and must be paired with CHANGE_INFO, which carries an AfterSale.
     */
    companion object {
        const val CHANGE_INFO = "change_info"
        const val IS_EXCHANGE = "is_exchange"
        const val ORDER_INFO = "order_info"
        const val ORDER_INFO_BY_LIST = "order_info_by_list"

    }
}
