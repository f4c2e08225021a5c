/*
 * Shows a paged list of team fans from MyTeamViewModel. Each page with data goes to loadListData,
 * and the refresh area is painted white.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sytadex.shop.R
import app.sytadex.shop.bean.MyTeamBean
import app.sytadex.shop.ui.adapter.MyTeamAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.MyTeamViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder


class TeamFansFrag : ListFrag<MyTeamViewModel, MyTeamBean>() {

    override fun getAdapter(): BaseQuickAdapter<MyTeamBean, BaseViewHolder>? {
        return MyTeamAdapter(false)
    }

    override fun dataObserver() {
        mViewModel.mMyTeamFansLiveData.observe(this) {
            it ?: return@observe
            // A null response or one without data is dropped, so the list keeps whatever it
            // already shows.
            val list = it.data ?: return@observe
            loadListData(list)
        }
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemClickListener { _, _, _ -> }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The nullable lookup and safe call skip the colour change when no refresh layout with
        // this id is found, but view!! still requires the fragment view.
        view!!.findViewById<SwipeRefreshLayout?>(R.id.mRefreshLayout)
            ?.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
    }

    override fun initLogic() {
        // Only the page number is passed here, so the page size is left to the view model.
        mViewModel.getTeamFans(mPage)
    }
}
