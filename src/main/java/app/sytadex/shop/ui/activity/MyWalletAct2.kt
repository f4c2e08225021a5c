/*
 * Screen that shows the user's wallet totals: money balance, score, coupon count and bank card
 * count. initLogic asks the view model for the info. The observer in dataObserver keeps the
 * non-null data in mMyInfo and calls setData to fill the views. onActivityResult calls initLogic
 * again, so pages started for a result refresh the totals when they return.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel

import kotlinx.android.synthetic.main.act_my_wallet2.*

import org.jetbrains.anko.act
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class MyWalletAct2 : BaseAct<UserViewModel>() {
    /**
     * Stays null until the first response arrives, so a balance card tapped before then passes
     * null as "bean".
     */
    private var mMyInfo: MyInfor? = null
    override fun initLogic() {
        mViewModel.getMyInfoV2()
    }

    override fun getMLayoutRes(): Int? {
        return R.layout.act_my_wallet2
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.wallet)
    }

    override fun dataObserver() {
        mViewModel.mMyInfor.observe(this, Observer { response ->
            response?.data?.let {
                mMyInfo = it
                setData()
            }
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent{finish()}
        mCardMoney.setOnClickListener{
            it.checkSingleClick {
                // All three pages started for a result share request code 1090, and
                // onActivityResult reloads whatever the code is.
                act.startActivityForResult<MoneyBalanceAct>(1090, "bean" to mMyInfo)
            }
        }
        mCardCoin.setOnClickListener{
            it.checkSingleClick {
                act.startActivityForResult<CoinBalanceAct>(1090, "bean" to mMyInfo)
            }
        }
        mCardCoupon.setOnClickListener{
            it.checkSingleClick {
                act.startActivity<CouponsAct>()
            }
        }

        mCardBank.setOnClickListener{
            it.checkSingleClick {
            }
        }
        mRelBank.setOnClickListener{
            it.checkSingleClick {
                act.startActivityForResult<MyBankAct>(1090)
            }
        }
    }

    fun setData() {
        mTvBalance.text = mMyInfo?.money_balance
        mTvCoin.text = mMyInfo?.score
        mTvCoupon.text = mMyInfo?.coupon_amount
        // A count above zero shows the number and hides the tip, while zero or less shows only the
        // tip.
        if(mMyInfo?.bank_card_amount!! > 0){
            mTvBank.text = mMyInfo?.bank_card_amount.toString()
            mTvBank.visibility = View.VISIBLE
            mTvTip.visibility = View.GONE
        }else{
            mTvTip.visibility = View.VISIBLE
            mTvBank.visibility = View.GONE
        }

    }

    // Reload the wallet info whenever a started page returns
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        initLogic()
    }

}
