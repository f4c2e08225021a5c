/*
 * Shows one after-sale request (a return or an exchange) for the order item named by the
 * "order_item_id" extra. initLogic asks OrderViewModel for the detail, and dataObserver fills the
 * views when it arrives. setTitle then sets the title, the state text and isExchange from the
 * status, and the status branch picks the visible buttons and may start the countdown in
 * countTimt. Cancel and receive share one ConfirmDialog whose confirm listener is swapped. A
 * finished cancel sets the result and closes the screen; a finished receive or a filled-in
 * logistics form reloads the detail.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AfterSale
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.OrderViewModel
import app.sytadex.shop.widget.ConfirmDialog

import kotlinx.android.synthetic.main.act_return_detail.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.utils.ActResConst

class ReturnDetailAct : BaseAct< OrderViewModel >() {
    private var mAfterSale: AfterSale? = null
    /**
     * Starts as true and changes only when setTitle meets a status it lists, so an unlisted status
     * keeps the previous value.
     */
    private var isExchange = true
    /**
     * Built on first use and reused, so the confirm listener set here stays until the receive
     * button replaces it.
     */
    private val mConfirmDialog by lazy {
        ConfirmDialog(this).apply {
            // isExchange is read when confirm is pressed, not when the dialog is built, so the
            // status loaded by then picks the cancel call; a missing extra sends -1.
            setOnConfirmListener { if (isExchange) { mViewModel.cancelApplyExchange(intent.getIntExtra("order_item_id", -1))} else { mViewModel.cancelApplyReturn(intent.getIntExtra("order_item_id", -1)) }}
        }
    }

    override fun getMLayoutRes(): Int? = R.layout.act_return_detail

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun dataObserver() {
        // Nothing changes when the response or its data is null, so the previous views stay as
        // they were.
        mViewModel.mAfterSaleDetail.observe(this) {
            it?.data?.let{ data:AfterSale ->
                mAfterSale = data
                mTvOrderNo.text = data.trade_no
                order_time.text = data.order_created_at
                mIvCover.loadSqure(data.image)
                mTvTitle.text = data.name
                // Each spec becomes "name:value", joined by commas; for example Color:Red and
                // Size:M become "Color:Red,Size:M".
                mTvParams.text = data.spec_infos.joinToString(",") { "${it.name}:${it.value}"  }
                mTvCount.text = "x" + data.amount
                // Here the currency and the price are joined with no space, while the refund
                // amount below has one.
                mTvUnitPrice.text = MyApp.mCountryCoin + "" + data.price
                mTvRefundAmount.text = MyApp.mCountryCoin + " " + data.refund_money
                mTvApplicationTime.text = data.apply_time
                // A null exchange reason shows as empty text.
                mTvRefundReason.text = data.exchange_reason ?: ""
                // Must run after mAfterSale is set, because setTitle reads that field; it also
                // sets isExchange before the buttons and the dialog use it.
                setTitle()

                // Each branch sets the visibility of the buttons itself; the three countdown
                // branches call countTimt last, so it can hide them again.
                when(data.status){
                    "return_required", "exchange_required" -> {
                        mCount.visibility = View.GONE
                        mTvCancel.visibility = View.VISIBLE
                        mTvFillLogistics.visibility = View.GONE
                        mTvReceive.visibility = View.GONE
                    }
                    "return_accepted",
                    "exchange_accepted",
                    "exchange_accepted1",
                    "exchange_paid" -> {
                        // From the accepted stage on, the back address block is shown with the
                        // name and mobile on one line.
                        mLinInfo.visibility = View.VISIBLE
                        mTvName.text = data.back_address.name + " " + data.back_address.mobile
                        mTvAddress.text = data.back_address.address
                        mTvCancel.visibility = View.VISIBLE
                        mTvFillLogistics.visibility = View.VISIBLE
                        mTvReceive.visibility = View.GONE
                        countTimt()
                    }
                    "exchange_delivered1",
                    "return_received",
                    "exchange_received1",
                    "exchange_received2",
                    "returned",
                    "return_delivered"-> {
                        mLinInfo.visibility = View.VISIBLE
                        mTvName.text = data.back_address.name + " " + data.back_address.mobile
                        mTvAddress.text = data.back_address.address
                        // Once goods are on their way back or received, cancel is hidden but
                        // logistics stays open.
                        mTvCancel.visibility = View.GONE
                        mTvFillLogistics.visibility = View.VISIBLE
                        mTvReceive.visibility = View.GONE
                        countTimt()
                    }
                    "exchange_delivered2" -> {
                        // Only this status shows the receive button.
                        mLinInfo.visibility = View.VISIBLE
                        mTvName.text = data.back_address.name + " " + data.back_address.mobile
                        mTvAddress.text = data.back_address.address
                        mTvCancel.visibility = View.GONE
                        mTvFillLogistics.visibility = View.GONE
                        mTvReceive.visibility = View.VISIBLE
                        countTimt()
                    }
                    else -> {
                        // Covers the refused statuses and any status not listed; setTitle may
                        // still have set their title, but no actions are offered.
                        mCount.visibility = View.GONE
                        mTvCancel.visibility = View.GONE
                        mTvFillLogistics.visibility = View.GONE
                        mTvReceive.visibility = View.GONE
                    }
                }
            }
        }
        mViewModel.mConfirmReceiveByExchangeGoodsLiveData.observe(this) {
            // The screen stays open after a receive; initLogic reloads it so the new status
            // redraws the views.
            Toast.makeText(this, R.string.receive_success, Toast.LENGTH_SHORT).show()
            // RESULT_REFUND_OR_RETURN is returned to the caller after both receive and cancel.
            setResult(ActResConst.RESULT_REFUND_OR_RETURN)
            initLogic()
        }

        mViewModel.mCancelApplyLiveData.observe(this) {
            Toast.makeText(this, R.string.cancel_success, Toast.LENGTH_SHORT).show()
            setResult(ActResConst.RESULT_REFUND_OR_RETURN)
            // After a cancel the screen closes rather than reloading.
            finish()
        }

    }

    /**
     * left_seconds is a string; for example "3600" is parsed to 3600 and handed to mTvTime.start.
     * Because this runs after setTitle, a running countdown replaces the state text with
     * please_goods_return, even for statuses like "return_delivered". An empty, null or
     * non-positive value hides every action button instead.
     */
    fun countTimt(){
        mAfterSale?.let{
            if(it.left_seconds.isNullOrEmpty().not() && it.left_seconds!!.toLong() > 0L){
                mCount.visibility = View.VISIBLE
                mTvState.text = getString(R.string.please_goods_return)
                mTvTime.start(it.left_seconds!!.toLong())  // 开始
            }else{
                mCount.visibility = View.GONE
                mTvCancel.visibility = View.GONE
                mTvFillLogistics.visibility = View.GONE
                mTvReceive.visibility = View.GONE
            }
        }
        // Set on each call, even when no countdown starts. When time runs out it hides every
        // action and shows the timeout text, whatever the status branch had shown.
        mTvTime.setOnCountdownEndListener {
            mCount.visibility = View.GONE
            mTvCancel.visibility = View.GONE
            mTvFillLogistics.visibility = View.GONE
            mTvReceive.visibility = View.GONE
            mTvState.text = getString(R.string.time_out_cancel)
        }

    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }

        mTvReceive.setOnClickListener {
            // Replaces the dialog's confirm listener with the receive call, so later confirms of
            // the shared dialog run this call.
            mConfirmDialog.setOnConfirmListener { mViewModel.confirmReceiveByExchangeGoods(intent.getIntExtra("order_item_id", -1))  }
            mConfirmDialog.show()
            // The colour and the message are set after show(), on the same dialog object.
            mConfirmDialog.setConfirmTextCol(ContextCompat.getColor(this, R.color.title_black))
            mConfirmDialog.setMsg(getString(R.string.confirm_pay_method))
        }

        mTvFillLogistics.setOnClickListener {
            // checkSingleClick wraps each navigation so that quick repeat taps do not open extra
            // screens.
            it. checkSingleClick {
                // Request REQUEST_FILL_LOGISTICS; onActivityResult reloads the detail only when this
                // screen returns RESULT_FILL_LOGISTICS.
                startActivityForResult<FillLogisticsAct>(ActResConst.REQUEST_FILL_LOGISTICS, Pair("order_info", mAfterSale))
            }
        }

        mTvLogistics.setOnClickListener{
            it. checkSingleClick {
                // mAfterSale is passed as it stands, so it is null if the detail has not loaded
                // yet.
                startActivity<LogisticsInfoAct>(Pair("is_exchange", isExchange), Pair("change_info",mAfterSale))
            }
        }

        mTvService.setOnClickListener {
            it. checkSingleClick {
                startActivity<CustomerServiceAct>()
            }
        }

        mTvCancel.setOnClickListener {
            it. checkSingleClick {
                // Shows the shared dialog with whichever confirm listener was set last.
                mConfirmDialog.show()
                // The prompt follows isExchange, which setTitle set from the last loaded status.
                mConfirmDialog.setMsg(getString(if(isExchange) R.string.hint_cancel_exchange_apply else R.string.hint_cancel_return_apply))
            }
        }
    }

    override fun initLogic() {
        // Without the extra no request is made, and the screen stays empty.
        if(intent.hasExtra("order_item_id")){
            Log.e("测试", intent.getIntExtra("order_item_id", -1).toString())
            // Called from the receive observer and from onActivityResult as well, so it acts as
            // the reload path.
            mViewModel.getOrderAfterSaleDetail(intent.getIntExtra("order_item_id", -1))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match; a cancelled or other result from the logistics screen leaves the
        // detail as it is.
        if(requestCode == ActResConst.REQUEST_FILL_LOGISTICS && resultCode == ActResConst.RESULT_FILL_LOGISTICS){
            initLogic()
        }
    }

    /**
     * Maps each known status to the nav title, the state text and isExchange; statuses starting
     * with "exchange" set isExchange true and those starting with "return" set it false.
     */
    fun setTitle(){
        mAfterSale?.let{
            // For example "exchange_paid" gives the exchange title, please_goods_return and
            // isExchange = true; a status not listed changes nothing.
            when(it.status){
                "exchange_required" -> {
                    isExchange = true
                    mTvState.text = getString(R.string.id_card_checking)
                    setNavTitle(R.string.exchange_detaile)
                }
                "return_required" -> {
                    isExchange = false
                    mTvState.text = getString(R.string.id_card_checking)
                    setNavTitle(R.string.return_detailed)
                }
                "exchange_accepted" -> {
                    isExchange = true
                    mTvState.text = getString(R.string.please_goods_return)
                    setNavTitle(R.string.exchange_detaile)
                }
                "return_accepted" -> {
                    isExchange = false
                    setNavTitle(R.string.return_detailed)
                    mTvState.text = getString(R.string.please_goods_return)
                }
                "exchange_accepted1" -> {
                    isExchange = true
                    mTvState.text = getString(R.string.please_goods_return)
                    setNavTitle(R.string.exchange_detaile)
                }
                "return_delivered" -> {
                    isExchange = false
                    setNavTitle(R.string.return_detailed)
                    mTvState.text = getString(R.string.return_2)
                }
                "exchange_delivered1" -> {
                    isExchange = true
                    mTvState.text = getString(R.string.return_2)
                    setNavTitle(R.string.exchange_detaile)
                }
                "exchange_received1" -> {
                    isExchange = true
                    mTvState.text = getString(R.string.return_3)
                    setNavTitle(R.string.exchange_detaile)
                }
                "exchange_received2" -> {
                    isExchange = true
                    mTvState.text = getString(R.string.exchange_4)
                    setNavTitle(R.string.exchange_detaile)
                }
                "return_received" -> {
                    isExchange = false
                    mTvState.text = getString(R.string.return_3)
                    setNavTitle(R.string.return_detailed)
                }
                "returned" -> {
                    isExchange = false
                    mTvState.text = getString(R.string.return_4)
                    setNavTitle(R.string.return_detailed)
                }
                "exchange_delivered2" -> {
                    isExchange = true
                    mTvState.text = getString(R.string.exchange_3)
                    setNavTitle(R.string.exchange_detaile)
                }
                "exchange_paid" -> {
                    isExchange = true
                    mTvState.text = getString(R.string.please_goods_return)
                    setNavTitle(R.string.exchange_detaile)
                }
                "return_refused" -> {
                    isExchange = false
                    mTvState.text = getString(R.string.return_1)
                    setNavTitle(R.string.return_detailed)
                }
                "exchange_refused" -> {
                    isExchange = true
                    mTvState.text = getString(R.string.exchange_1)
                    setNavTitle(R.string.exchange_detaile)
                }
            }
        }
    }

}
