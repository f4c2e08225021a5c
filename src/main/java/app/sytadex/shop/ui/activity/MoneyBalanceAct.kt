/*
 * Shows the user's money balance from a MyInfor passed in the launching intent, and links to the
 * detail, recharge and cash-out screens. initView reads that bean and fills in the balance and
 * currency unit. setEventListeners wires the buttons. Cash-out first checks the bound bank card
 * count and opens a bind prompt when it is zero. Any screen started for a result calls initLogic
 * on return, and initLogic has no body here.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel
import app.sytadex.shop.widget.ConfirmDialog

import kotlinx.android.synthetic.main.act_money_balance.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor

class MoneyBalanceAct : BaseAct<UserViewModel>() {
    override fun getMLayoutRes(): Int? {
        return R.layout.act_money_balance
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.point_balance)
        mTvNavNext?.run {
            text = this.resources.getString(R.string.detail_money)
            textColor = ContextCompat.getColor(this@MoneyBalanceAct, R.color.title_black)
        }

        // Callers must put a MyInfor under BEAN, because a missing extra makes this non-null cast
        // throw.
        mMyInfo = intent.getSerializableExtra(BEAN) as MyInfor
        mTvUnit.text = MyApp.mCountryCoin
        mTvBalance.text = mMyInfo?.money_balance

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs when either cash-out (request 0) or bank binding (request 1090) returns, whatever
        // the result code.
        initLogic()
    }

    override fun initLogic() {

    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        onClickTvNextEvent {
            mTvNavNext?.checkSingleClick { startActivity<MoneyDetailAct>() }
        }

        mTvRecharge.setOnClickListener {
            it.checkSingleClick { startActivity<RechargeAct>() }
        }
        mTvCashOut.setOnClickListener {
            it.checkSingleClick {
                // Relies on initView having set mMyInfo before any click arrives.
                mMyInfo!!.run {
                    // With zero bound cards the user is sent to binding, so CashOutAct only opens
                    // with a card count above zero.
                    if (bank_card_amount == 0) {
                        showBindInfo()
                    } else {
                        startActivityForResult<CashOutAct>(
                                0,
                                "all_money" to mMyInfo?.money_balance,
                                "bank_num" to mMyInfo?.bank_card_amount
                        )
                    }
                }
            }
        }

    }

    /**
     * Confirm opens bank binding with request code 1090, and cancel only dismisses.
     */
    fun showBindInfo() {
        mConfirmDialog.setOnConfirmListener {
            startActivityForResult<BankBindAct>(1090)
        }
        mConfirmDialog.setOnCancelListener {
            mConfirmDialog.dismiss()
        }
        mConfirmDialog.show()
        mConfirmDialog.setMsg(getString(R.string.toast_bind_card))
        mConfirmDialog.setConfirmText(getString(R.string.go_bind))
        mConfirmDialog.setVisibility(View.INVISIBLE)

    }

    override fun dataObserver() {
    }


    /**
     * Built on first use and reused by every showBindInfo call.
     */
    private val mConfirmDialog by lazy { ConfirmDialog(this) }

    var mMyInfo: MyInfor? = null

    companion object {
        const val BEAN = "bean"
    }


}
