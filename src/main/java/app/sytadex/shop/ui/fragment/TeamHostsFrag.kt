/*
 * Shows a paged list of team entries. initLogic asks MyTeamViewModel to load page mPage, and the
 * view model publishes the reply on mMyTeamHostsLiveData. dataObserver passes the reply's non-null
 * data to loadListData, which MyTeamAdapter renders. The paging state and the adapter come from
 * ListFrag.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sytadex.shop.R
import app.sytadex.shop.bean.MyTeamBean
import app.sytadex.shop.ui.adapter.MyTeamAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.MyTeamViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TeamHostsFrag : ListFrag<MyTeamViewModel, MyTeamBean>() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // This runs after super.initView so the inherited layout already exists. The safe calls
        // skip the colour if the view or the refresh layout is missing.
        view?.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)?.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.white))
    }

    override fun initLogic() {
        mViewModel.getTeamHosTs(mPage)
    }

    override fun getAdapter(): BaseQuickAdapter<MyTeamBean, BaseViewHolder> {
        return MyTeamAdapter(true)
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
        }
    }

    override fun dataObserver() {
        mViewModel.mMyTeamHostsLiveData.observe(this, Observer {
            // A null reply, or a reply with null data, is ignored, so the list keeps its current
            // rows.
            it?.let {ret->
                ret.data?.let {retd->
                    loadListData(retd)
                }
            }
        })
    }
}
