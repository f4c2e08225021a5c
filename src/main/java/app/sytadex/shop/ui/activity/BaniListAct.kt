/*
 * Lists the banks for the country id passed in the starting intent and returns the tapped bank to
 * the caller. `initLogic` asks `BankBindViewModel` for the list, and the observer hands the data
 * to `loadListData`. A tap returns the bank's id and name with RESULT_OK. The list is loaded once,
 * so any load-more request is ended at once.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.BankListBean
import app.sytadex.shop.ui.adapter.BankListAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.BankBindViewModel
import app.sytadex.shop.ext.checkSingleClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 银行列表
 */
class BaniListAct : ListAct<BankBindViewModel, BankListBean>() {

    companion object {
        /**
         * Intent extra name for the country whose banks are requested.
         */
        const val COUNTRY_ID = "country_id"
    }


    override fun getAdapter(): BaseQuickAdapter<BankListBean, BaseViewHolder>? {
        return BankListAdapter()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.select_bank)
    }

    override fun initLogic() {
        // If the extra is missing, `getStringExtra` yields null and that null is passed to
        // `getBankList`.
        mViewModel.getBankList(intent.getStringExtra(COUNTRY_ID))
    }

    override fun dataObserver() {
        mViewModel.mBankList.observe(this, Observer {
            it?.data?.let { data ->
                loadListData(data)
            }
        })
    }


    override fun setEventListeners() {
        onClickIvBackEvent {
            onBackPressed()
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val bank = adapter.getItem(position) as BankListBean
                val intent = Intent()
                // The caller reads the result extras "bank_id" and "bank_name".
                intent.putExtra("bank_id", bank.id)
                intent.putExtra("bank_name", bank.name)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * The bank list has only one page, so a load-more request is completed, marked as the end and
     * then disabled, and no further request is made.
     */
    override fun onLoadMoreRequested() {
        mAdapter?.loadMoreComplete()
        mAdapter?.loadMoreEnd()
        mAdapter?.setEnableLoadMore(false)
    }
}
