/*
 * Builds a two-tab pager in which each tab holds a RecommendVipFrag for one membership level.
 * initVp creates one fragment per tab title and passes it "vip_type" from vipType at the same
 * index. The fragments go into fragList and then into a TabViewPager linked to the tab layout.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import app.sytadex.shop.R
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.ui.fragment.RecommendVipFrag
import app.sytadex.shop.vm.VipViewModel

import kotlinx.android.synthetic.main.act_recommend_vip.*

class RecommendVipAct : BaseAct<VipViewModel>() {
    //vip, svip
    var vipType = mutableListOf("vip", "svip")

    override fun getMLayoutRes(): Int? {
        return R.layout.act_recommend_vip
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
    }

    override fun dataObserver() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.recommend_vip)
        initVp()
    }

    fun initVp() {
        //tab名称
        val tabTitleList = mutableListOf(getString(R.string.gold_member), getString(R.string.black_member))
        // Index i pairs title i with vipType[i], so tab 0 (gold) gets "vip" and tab 1 (black) gets
        // "svip". Both lists must keep this order, and vipType needs at least as many entries as
        // there are titles.
        tabTitleList.indices.forEach {
            val fragment = RecommendVipFrag()
            val bundle = Bundle()
            bundle.putString("vip_type", vipType[it])
            fragment.arguments = bundle
            fragList.add(fragment)
        }
        // The limit equals the tab count (2), so neither fragment is destroyed when the user
        // switches tabs.
        mViewPager.offscreenPageLimit = tabTitleList.size
        mViewPager.adapter = TabViewPager(tabTitleList, fragList, supportFragmentManager)
        // setupWithViewPager builds the tabs from the adapter's pages and keeps tab selection and
        // swiping in step.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    var fragList = mutableListOf<RecommendVipFrag>()

    override fun initLogic() {

    }

}
