/*
 * Shows the user's coin balance and a paged list of coupons that can be bought with coins. The
 * balance comes first from a MyInfor passed in the intent under BEAN and is refreshed later from
 * the view model. initLogic requests a page of coupons, and the mCoupons observer hands it to
 * loadListData. Tapping an item child opens a confirm dialog whose confirm action calls
 * exchangeCoupon. The exchange result shows a toast and refetches user info, and the mMyInfor
 * observer then rewrites the header balance.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.Coupons
import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.CoinBalanceAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.UserViewModel
import app.sytadex.shop.widget.ConfirmDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.startActivity

/**
 * @Description 金币余额
 */
class CoinBalanceAct : ListAct<UserViewModel, Coupons>() {

    override fun getHeaderView() = R.layout.header_coin_balance

    private var mMyInfo: MyInfor? = null
    /**
     * One dialog is created on first use and reused for every coupon tap.
     */
    private val mConfirmDialog by lazy { ConfirmDialog(this@CoinBalanceAct) }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.coin_balance)
        mTvNavNext?.apply {
            text = resources.getString(R.string.detail_money)
            setTextColor(ContextCompat.getColor(this@CoinBalanceAct, R.color.title_black))
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(ContextCompat.getColor(this, R.color.col_f8))
    }

    override fun hasHeader(): Boolean = true

    override fun initHeaderView(view: View) {
        super.initHeaderView(view)
        // The launching intent must carry a MyInfor under BEAN; if the extra is missing, this
        // non-null cast throws.
        mMyInfo = intent.getSerializableExtra(BEAN) as MyInfor
        // This assigns the lateinit header field, so it has to run before the mMyInfor observer
        // writes to it.
        mCoinBalance = view.findViewById<TextView>(R.id.mCoinBalance).apply {
            text = mMyInfo?.score
        }
    }


    override fun getAdapter(): BaseQuickAdapter<Coupons, BaseViewHolder>? = CoinBalanceAdapter()

    override fun dataObserver() {
        mViewModel.mCoupons.observe(this, Observer { data ->
            data?.data?.apply {
                loadListData(this)
            }
        })
        // When an exchange succeeds, user info is requested again so the header shows the balance
        // after the coins are spent.
        mViewModel.mExchangeCoupons.observe(this, Observer {
            Toast.makeText(applicationContext, resources.getString(R.string.exchange_success), Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
                mViewModel.getMyInfoV2()
            }
        })
        // This keeps both the cached mMyInfo and the visible balance in step with the latest
        // fetch.
        mViewModel.mMyInfor.observe(this@CoinBalanceAct, Observer {
            it?.data?.let {
                mMyInfo = it
                mCoinBalance.text = mMyInfo?.score
            }


        })

    }

    lateinit var mCoinBalance: TextView
    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        onClickTvNextEvent {
            mTvNavNext?.checkSingleClick {
                startActivity<CoinFlowAct>()
            }
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                val bean = adapter.getItem(position) as Coupons
                // The confirm listener is replaced on each tap, so confirming always exchanges the
                // coupon tapped last.
                mConfirmDialog.setOnConfirmListener {
                    mViewModel.exchangeCoupon(bean.id,"1")
                }
                mConfirmDialog.show()
                mConfirmDialog.setConfirmTextCol(ContextCompat.getColor(this@CoinBalanceAct, R.color.title_black))
                // The message fills the exchange_coupon template with the coupon's score first and
                // its title second.
                mConfirmDialog.setMsg(String.format(getString(R.string.exchange_coupon),bean.score,bean.title))
            }
        }
    }

    override fun initLogic() {
        // This requests only the current mPage, which is the page the list state tracks.
        mViewModel.getCouponMark(mPage)
    }

    companion object {
        const val BEAN = "bean"
    }
}
