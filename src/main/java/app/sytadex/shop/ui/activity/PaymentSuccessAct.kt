/*
 * Shows a finished payment. It reads the payment method and an optional CustomOrderInfoBean from
 * the intent, fills the summary labels, and reports the purchase to AdJustUtils and FBUtils with
 * MyApp.currencyCode. Confirm then either opens MyOrderAct on its first tab or just closes,
 * depending on whether the FROM extra was passed.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CustomOrderInfoBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.utils.AdJustUtils
import app.sytadex.shop.utils.FBUtils

import kotlinx.android.synthetic.main.act_pay_success.*

import org.jetbrains.anko.startActivity

class PaymentSuccessAct : IBaseAct() {

    /**
     * Intent extra keys. FROM is only tested for presence; its value is never read.
     */
    companion object {
        val FROM = "order"
        val ORDER_INFO = "order_info"
        val PAY_METHOD = "PAY_METHOD"
    }


    override fun getMLayoutRes() = R.layout.act_pay_success

    override fun initView(savedInstanceState: Bundle?) {
        val payMethod = intent.getStringExtra(PAY_METHOD)
        // The new-flow pay dialog (PayMethodV2Dialog) starts this screen with the method only.
        mTvPayMethod.text = "${getString(R.string.payment_method)}：$payMethod"
        // Without ORDER_INFO this returns early, so the price, number and time labels keep their
        // layout text and neither tracker is called.
        val orderInfo = intent.getSerializableExtra(ORDER_INFO) as CustomOrderInfoBean? ?: return
        orderInfo.let {
            mTvPrice.text = "${getString(R.string.total_price)}：${MyApp.mCountryCoin}${it.cost}"
            mTvOrderNum.text = "${getString(R.string.order_number)}：${it.trade_no}"
            mTvTime.text = "${getString(R.string.order_time)}：${it.updated_at}"
        }

        AdJustUtils.paySuccessFul(orderInfo.trade_no, orderInfo.cost, MyApp.currencyCode)
        FBUtils.purchase("", orderInfo.trade_no, MyApp.currencyCode, orderInfo.cost)
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }

        mTvConfirm.setOnClickListener {
            it.checkSingleClick {
                // Any FROM extra, whatever its value, skips MyOrderAct and only closes this
                // screen.
                if (!intent.hasExtra(FROM)) {
                    startActivity<MyOrderAct>("nav_index" to 0)
                }
                finish()
            }
        }
    }

    override fun dataObserver() {
    }

    override fun initLogic() {
    }
}
