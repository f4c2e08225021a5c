/*
 * Shows one ordered item, loaded by its id, and lets the user choose a return or an exchange for
 * it. initView reads the item id from the intent, initLogic asks OrderViewModel for the item's
 * detail, and dataObserver fills the card and stores the bean. Both click handlers do nothing
 * until that bean is set; then they start a child screen for a result, passing the item as an
 * order row. A matching result from either child is passed on to this screen's caller.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.OrderBean
import app.sytadex.shop.bean.OrderItemDetailBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.OrderViewModel
import kotlinx.android.synthetic.main.act_return_option.*
import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.utils.ActResConst

/**
 * Describe：退换货选择页面
 */
class ReturnOptionAct : BaseAct<OrderViewModel>() {
    companion object {
        /**
         * Intent extra key that is read from this screen's own intent and handed unchanged to the
         * exchange screen.
         */
        const val ADDRESS_INFO = "address_info"
    }

    override fun getMLayoutRes(): Int? = R.layout.act_return_option

    /**
     * Stays -1 when the "order_item_id" extra is absent, and is still sent to getOrderItemsDetail.
     */
    private var mItemOrderId = -1
    /**
     * Null until the detail LiveData delivers data; the click guards and the !! in orderItem
     * depend on it.
     */
    private var mOrderItemDetailBean: OrderItemDetailBean? = null

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.select_service)
        mItemOrderId = intent.getIntExtra("order_item_id", -1)
    }

    override fun dataObserver() {
        mViewModel.mGetOrderItemsDetailLivaData.observe(this) {
            it?.data?.apply {
                this@ReturnOptionAct.mOrderItemDetailBean = this
                mIvCover.loadRectangle(sku?.images?.firstOrNull())
                mTvTitle.text = this.name
                // Uses joinToString's default ", " separator, e.g. specs Color/Red and Size/M give
                // "Color：Red, Size：M".
                mTvParams.text = sku?.specs?.joinToString { "${it.name}：${it.value}" }
                mTvCount.text = "x$amount"
                mTvUnitPrice.text = "${MyApp.mCountryCoin} $price"
                // The exchange option is shown only while exchange_reason_id is null or empty; any
                // non-empty id hides it.
                if (exchange_reason_id.isNullOrEmpty()) {
                    mLlExchange.visibility = View.VISIBLE
                } else {
                    mLlExchange.visibility = View.GONE
                }
            }
        }
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        mLlReturn.setOnClickListener {
            // Ignores taps before the detail has loaded, so orderItem() never meets a null bean.
            mOrderItemDetailBean ?: return@setOnClickListener
            it.checkSingleClick {
                startActivityForResult<ApplyRefundAct>(ActResConst.REQUEST_REFUND_OR_RETURN, "type" to 1, "order_info" to orderItem())
            }
        }

        mLlExchange.setOnClickListener {
            mOrderItemDetailBean ?: return@setOnClickListener
            it.checkSingleClick {
                // Uses the same request code as the return branch, so onActivityResult treats both
                // children alike.
                startActivityForResult<ExchangeGoodsAct>(ActResConst.REQUEST_REFUND_OR_RETURN, "order_info" to orderItem()
                        , ADDRESS_INFO to intent.getSerializableExtra(ADDRESS_INFO))
            }
        }
    }

    /** Both after-sale screens read the item as an order row (OrderBean.OrderItem). */
    private fun orderItem() = mOrderItemDetailBean!!.run {
        // The cover falls back to "" when the sku has no image, and each spec's list index becomes
        // its SpecInfo id.
        OrderBean.OrderItem(amount, id, status, sku.images.firstOrNull() ?: "", name, price, refund_money,
            sku.specs.mapIndexed { i, s -> OrderBean.SpecInfo(i, s.name, s.value) })
    }

    override fun initLogic() {
        // Only starts the load; the data reaches the screen through the observer set in
        // dataObserver.
        mViewModel.getOrderItemsDetail(mItemOrderId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either child screen, return or exchange, reporting RESULT_REFUND_OR_RETURN ends this
        // screen too and passes RESULT_REFUND_OR_RETURN back up, so the caller sees one result for the whole flow.
        if (requestCode == ActResConst.REQUEST_REFUND_OR_RETURN && resultCode == ActResConst.RESULT_REFUND_OR_RETURN) {
            setResult(ActResConst.RESULT_REFUND_OR_RETURN)
            finish()
        }
    }
}
