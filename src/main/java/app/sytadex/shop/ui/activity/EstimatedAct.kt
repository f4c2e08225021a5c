/*
 * Shows the estimated revenue list in an EstimatedAdapter under its own nav title. initLogic
 * requests the page in mPage through getExpectedList. The back button simply finishes the
 * activity.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.ExpectedBean
import app.sytadex.shop.ui.adapter.EstimatedAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.OrderViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 预估收益
 */
class EstimatedAct : ListAct<OrderViewModel, ExpectedBean>() {
    override fun getAdapter(): BaseQuickAdapter<ExpectedBean, BaseViewHolder>? = EstimatedAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.estimated_revenue)
    }

    override fun dataObserver() {
        // Each emission's data is passed to loadListData. A null response or null data is skipped.
        mViewModel.mExpectedLiveData.observe(this, Observer {
            it?.data?.let { data ->
                loadListData(data)
            }
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
    }

    override fun initLogic() {
        mViewModel.getExpectedList(mPage)
    }
}
