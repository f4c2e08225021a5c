/*
 * Lists the user's order yield records from VipViewModel. initLogic requests the page held in
 * mPage using the stored token, and dataObserver passes each non-null batch to ListAct's
 * loadListData.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.OrderYieldBean
import app.sytadex.shop.ui.adapter.OrderYieldAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.VipViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderYieldAct:ListAct<VipViewModel,OrderYieldBean>() {

    override fun getAdapter(): BaseQuickAdapter<OrderYieldBean, BaseViewHolder>? {
        return OrderYieldAdapter()
    }

    override fun dataObserver() {
        mViewModel.mGetMyOrderYieldLiveData.observe(this,{
            it?.data?.let {data->
                loadListData(data)
            }
        })

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.order_yield_title)
        // Sets a white background in code on this screen's list view.
        findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(ContextCompat.getColor(this,android.R.color.white))
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
    }

    override fun initLogic() {
        // MyApp.mToken and mPage are read when this runs, so the request uses the token and page
        // they hold at that moment.
        mViewModel.getMyOrderYield(MyApp.mToken,mPage)
    }

}
