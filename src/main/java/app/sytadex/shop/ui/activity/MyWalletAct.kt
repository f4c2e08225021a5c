/*
 * Shows the user's wallet balance and opens recharge, transfer and cash-out screens. initLogic
 * asks UserViewModel for user info with MyApp.mToken, and dataObserver stores the returned bean in
 * mUserInfoBean and shows its display balance. The cash-out click reads mUserInfoBean, so it does
 * nothing until a response with data has arrived. An UpdateWalletEvent, handled on the main
 * thread, reruns initLogic to fetch the balance again.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.event.UpdateWalletEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MyWalletAct : BaseAct<UserViewModel>() {

    override fun getMLayoutRes(): Int? {
        return R.layout.act_my_wallet
    }

    /**
     * Stays null until the first user-info response with non-null data, and is read by the
     * cash-out click.
     */
    var mUserInfoBean: UserInfoBean? = null

    override fun initLogic() {
        mViewModel.getUserInfo(MyApp.mToken)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.wallet)
        setNextText(R.string.detail)
        mTvNavNext?.setTextColor(ContextCompat.getColor(this,R.color.black))
        var mTvBalanceTitle = findViewById<TextView>(R.id.mTvBalanceTitle)
        // The my_balance string is formatted with MyApp.mCountryCoin, so it needs one placeholder
        // for the coin.
        mTvBalanceTitle.text = String.format(getString(R.string.my_balance),MyApp.mCountryCoin)
    }

    override fun dataObserver() {
        mViewModel.mUserInfoLiveData.observe(this, Observer {
            // A response with null data is ignored, which leaves the previous bean and balance in
            // place.
            it?.data?.let {
                mUserInfoBean = it
                var mTvBalance = findViewById<TextView>(R.id.mTvBalance)
                mTvBalance.text = it.money_balance_display
            }
        })

    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        findViewById<TextView>(R.id.mTvRecharge).setOnClickListener {
            it.checkSingleClick {
                startActivity<RechargeAct>()
            }
        }

        findViewById<TextView>(R.id.mTvTransfer).setOnClickListener {
            it.checkSingleClick {
                startActivity<TransferAct>()
            }
        }

        findViewById<TextView>(R.id.mTvCashOut).setOnClickListener {
            it.checkSingleClick {
                // Passes the raw money_balance, not the display string, as the all_money extra, and
                // whether a card is bound as the bank_num CashOutAct checks.
                mUserInfoBean?.let {
                    startActivity<CashOutAct>("all_money" to it.money_balance, "bank_num" to if (it.has_bank_card) 1 else 0)
                }
             }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cashOutEvent(pEvent: UpdateWalletEvent) {
        initLogic()
    }
}
