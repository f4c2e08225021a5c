/*
 * Shows the user's team in two tabs, fans and hosts, whose titles carry the member counts.
 * initLogic asks the view model for the counts. The observer formats both titles, builds the pager
 * adapter over the lazily created fragments and links the tab layout to the pager.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.ui.fragment.TeamFansFrag
import app.sytadex.shop.ui.fragment.TeamHostsFrag
import app.sytadex.shop.vm.MyTeamViewModel
import kotlinx.android.synthetic.main.act_myteam.*

class MyTeamAct : BaseAct<MyTeamViewModel>() {
    // Order matters: index 0 is fans and index 1 is hosts, matching the title array.
    private val fragList: MutableList<Fragment> by lazy {
        mutableListOf<Fragment>().apply {
            add(TeamFansFrag())
            add(TeamHostsFrag())
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.my_team)
    }

    override fun dataObserver() {
        mViewModel.mMyTeamCountLiveData.observe(this, Observer {
            it?.data?.let {
                setTeamCount(it.fans, it.hosts)
            }
        })
    }

    private fun setTeamCount(fans: Int, hosts: Int) {
        // Each title string takes its count as a format argument.
        val fansTitles = String.format(getString(R.string.team_fans), fans)
        val hostTitles = String.format(getString(R.string.team_hosts), hosts)
        val titles = arrayOf(fansTitles, hostTitles)

        // A limit equal to the tab count keeps both fragments alive while switching tabs.
        mViewPager.offscreenPageLimit = titles.size
        // Rebuilt each time counts arrive, reusing the same two fragment instances.
        mViewPager.adapter = TabViewPager(titles.toList(), fragList, supportFragmentManager)
        mTabLayout.setupWithViewPager(mViewPager)

    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
    }

    override fun initLogic() {
        mViewModel.getPoepleNum()
    }

    override fun getMLayoutRes(): Int? = R.layout.act_myteam
}
