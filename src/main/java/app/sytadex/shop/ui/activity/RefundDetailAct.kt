/*
 * Shows one after-sale refund record for an order item and lets the user withdraw the request.
 * initLogic asks the view model for the record by the order_item_id extra, and dataObserver fills
 * the views when mAfterSaleDetail emits. It also keeps the record in mBean for setStatus to read.
 * A cancel goes through the confirmation dialog to cancelApplyRefund with the same id. When
 * mCancelApplyLiveData emits, the screen shows a toast, sets its result and closes.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AfterSale
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.OrderViewModel
import app.sytadex.shop.widget.ConfirmDialog
import kotlinx.android.synthetic.main.act_refund_detail.*
import org.jetbrains.anko.internals.AnkoInternals
import app.sytadex.shop.utils.ActResConst

class RefundDetailAct : BaseAct<OrderViewModel>() {
    lateinit var mBean: AfterSale
    /**
     * Built on the first cancel tap only, so the confirm listener is attached once and the same
     * dialog is reused on later taps.
     */
    private val mConfirmDialog by lazy {
        ConfirmDialog(this).apply {
            setOnConfirmListener {
                // Reads the id from the intent, not from mBean, so confirming does not depend on
                // the detail having loaded.
                mViewModel.cancelApplyRefund(intent.getIntExtra("order_item_id", -1))
            }
        }
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        mTvCancel.setOnClickListener {
            it.checkSingleClick {
                mConfirmDialog.show()
                mConfirmDialog.setMsg(getString(R.string.hint_cancel_refund_apply))
            }
        }
        mTvService.setOnClickListener {
            it.checkSingleClick {
                AnkoInternals.internalStartActivity(this@RefundDetailAct, CustomerServiceAct::class.java, arrayOf())
            }
        }


    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.refund_detailed)
    }

    override fun getMLayoutRes(): Int? = R.layout.act_refund_detail

    override fun initLogic() {
        // Without the extra, no detail request is made here, so the views stay empty and mBean
        // stays unassigned.
        if (intent.hasExtra("order_item_id")) {
            Log.e("测试", intent.getIntExtra("order_item_id", -1).toString())
            mViewModel.getOrderAfterSaleDetail(intent.getIntExtra("order_item_id", -1))
        }

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes this screen when a child started with request REQUEST_REFUND_OR_RETURN reports
        // RESULT_REFUND_OR_RETURN, so the chain of
        // screens closes after a cancel.
        if (requestCode == ActResConst.REQUEST_REFUND_OR_RETURN && resultCode == ActResConst.RESULT_REFUND_OR_RETURN) {
            finish()
        }
    }

    override fun dataObserver() {
        mViewModel.mAfterSaleDetail.observe(this) {

            // A null response or null data is skipped, leaving the views as they were.
            it?.data?.let {
                // Must be assigned before setStatus runs, because setStatus reads this lateinit
                // field and would throw if it were still unset.
                mBean = it
                mTvOrderNo.text = it.trade_no
                order_time.text = it.order_created_at
                mIvCover.loadSqure(it.image)
                mTvTitle.text = it.name
                // For example, specs with name color, value red and name size, value M display as
                // color:red,size:M.
                mTvParams.text = it.spec_infos.joinToString(",") { spec -> "${spec.name}:${spec.value}" }
                mTvCount.text = "x${it.amount}"
                mTvUnitPrice.text = "${MyApp.mCountryCoin}${it.price}"
                // Unlike the unit price, a space follows the coin prefix, so with prefix C an
                // amount of 12 shows as C 12, while a price of 12 shows as C12.
                mTvRefundAmount.text = "${MyApp.mCountryCoin} ${it.refund_money}"
                mTvApplicationTime.text =it.apply_time
                mTvRefundReason.text =it.refund_reason?:""






                setStatus()


            }
        }
        mViewModel.mCancelApplyLiveData.observe(this) {
            Toast.makeText(this, R.string.cancel_success, Toast.LENGTH_SHORT).show()
            // Result code RESULT_REFUND_OR_RETURN matches the check in onActivityResult, so a caller
            // that started this screen with request REQUEST_REFUND_OR_RETURN also finishes.
            setResult(ActResConst.RESULT_REFUND_OR_RETURN)
            finish()
        }
    }

    fun setStatus() {
        // Any status other than these three leaves mTvState unchanged.
        when (mBean.status) {
            "refund_refused" -> {
                mTvState.text = getString(R.string.refunded_refuse)

            }
            "refund_required" -> {
                mTvState.text = getString(R.string.id_card_checking)
            }
            "refund" -> {
                mTvState.text = getString(R.string.refunded)
            }

        }
    }
}
