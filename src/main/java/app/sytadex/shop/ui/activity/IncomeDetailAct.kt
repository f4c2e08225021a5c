/*
 * Shows the user's balance, expected income and unconfirmed income, and opens ToConfirmedAct from
 * either the "to be confirmed" label or the unconfirmed amount. dataObserver fills the three
 * fields from mUserInfoLiveData, and initLogic asks the view model to load user info with
 * MyApp.mToken. The same load runs again when ToConfirmedAct returns under request code 1122, so
 * the figures refresh after that screen closes.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel
import kotlinx.android.synthetic.main.act_income_detail.*
import org.jetbrains.anko.startActivityForResult

class IncomeDetailAct : BaseAct<UserViewModel>() {
    override fun getMLayoutRes(): Int? = R.layout.act_income_detail
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.mTvTitle).text = getString(R.string.income_preview)
        tv2.text = resources.getString(R.string.to_be_confirmed) + " >"
    }

    override fun dataObserver() {
        mViewModel.mUserInfoLiveData.observe(this) { response ->
            val data = response?.data
            // A null response or null data leaves the three fields showing whatever they held
            // before.
            data?.let {
                mTvIncome.text = it.money_balance_display
                mTvEstimated.text = it.expected_income_display
                mTvConfirm.text = it.unconfirmed_income_display
            }
        }
    }

    override fun setEventListeners() {
        mIvBack.setOnClickListener {
            finish()
        }
        tv2.setOnClickListener {
            it.checkSingleClick {
                this.startActivityForResult<ToConfirmedAct>(1122)
            }
        }

        mTvConfirm.setOnClickListener {
            it.checkSingleClick {
                this.startActivityForResult<ToConfirmedAct>(1122)
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked, so any result code, including a cancel, triggers the
        // reload.
        when (requestCode) {
            1122 -> {
                initLogic()
            }
        }

    }

    override fun initLogic() {
        mViewModel.getUserInfo(MyApp.mToken)
    }
}
