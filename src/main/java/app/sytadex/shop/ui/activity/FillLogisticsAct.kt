/*
 * Lets the user enter the courier company and tracking number for an after-sale order passed in
 * through the intent. On submit, the order's status decides whether the ViewModel's returnDeliver
 * or exchangeDeliver is called with the current token, order id and both field values. Either
 * request's LiveData emission shows a success toast, sets the result code and finishes the screen.
 * The caller must put an AfterSale under ORDER_INFO before starting this screen.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AfterSale
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.OrderViewModel
import kotlinx.android.synthetic.main.act_fill_logistics.*
import app.sytadex.shop.utils.ActResConst

/**
 *@功能描述: 填写物流
 */
class FillLogisticsAct : BaseAct<OrderViewModel>() {
    /**
     * Intent extra key under which the caller supplies the AfterSale being filled in.
     */
    companion object {
        const val ORDER_INFO = "order_info"
    }

    /**
     * Assigned in initView and read when the submit button is tapped, so it must be set before any
     * click is handled.
     */
    lateinit var mBean: AfterSale

    override fun getMLayoutRes(): Int? = R.layout.act_fill_logistics

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.fill_logistics)
        // The non-null cast throws if the extra is absent or is not an AfterSale, so the screen
        // cannot open without a valid order.
        mBean = intent.getSerializableExtra(ORDER_INFO) as AfterSale
    }

    override fun dataObserver() {
        mViewModel.apply {
            mReturnDeliverLiveData.observe(this@FillLogisticsAct, Observer {
                Toast.makeText(this@FillLogisticsAct, R.string.fill_success, Toast.LENGTH_SHORT).show()
                // Both delivery paths return RESULT_FILL_LOGISTICS, so the caller cannot tell a return from an
                // exchange by the result code.
                setResult(ActResConst.RESULT_FILL_LOGISTICS)
                finish()
            })
            mExchangeDeliverLiveData.observe(this@FillLogisticsAct, Observer {
                Toast.makeText(this@FillLogisticsAct, R.string.fill_success, Toast.LENGTH_SHORT).show()
                setResult(ActResConst.RESULT_FILL_LOGISTICS)
                finish()
            })
        }
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        mTvRefer.setOnClickListener {
            it.checkSingleClick {
                mBean?.let {
                    // The status picks the request: "return_accepted" calls returnDeliver, and the
                    // three exchange statuses call exchangeDeliver. Any other status sends nothing
                    // and shows no message.
                    when (it.status) {
                        "return_accepted" -> {
                            // Company and tracking number are sent exactly as typed, with no
                            // trimming and no empty check.
                            mViewModel.returnDeliver(MyApp.mToken, it.id.toInt(), mEtLogisticsCompany.text.toString(), mEtLogisticsNum.text.toString())
                        }
                        "exchange_paid", "exchange_accepted", "exchange_accepted1" -> {
                            mViewModel.exchangeDeliver(MyApp.mToken, it.id.toInt(), mEtLogisticsCompany.text.toString(), mEtLogisticsNum.text.toString())
                        }
                    }
                }
            }
        }
    }

    override fun initLogic() {

    }
}
