/*
 * Builds a tabbed pager with one TreasureChildFrag per title in R.array.db_frag. Each child gets
 * its array index as the "page" argument. The titles and the children go to TabViewPager, and
 * mTabLayout is then bound to the pager.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import app.sytadex.shop.R
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.base.IBaseFrag
import kotlinx.android.synthetic.main.frag_treasure.*

class TreasureFrag : IBaseFrag() {

    // initVp adds one entry per title each time it runs. TabViewPager is given this same list.
    var fragmentList = mutableListOf<TreasureChildFrag>()

    override fun getMLayoutRes(): Int? {
        return R.layout.frag_treasure
    }

    override fun initView(savedInstanceState: Bundle?) {
        initVp()
    }

    private fun initVp() {
        val mVpTitles = resources.getStringArray(R.array.db_frag)
        for (i in mVpTitles.indices){
            val fragment = TreasureChildFrag()
            val bundle = Bundle()
            bundle.putInt("page",i)
            fragment.arguments = bundle
            fragmentList.add(fragment)
        }
        // The limit equals the page count, so with 3 titles all 3 children stay alive once
        // created.
        mViewPager.offscreenPageLimit = mVpTitles.size
        // childFragmentManager is used because the pages are nested inside this fragment.
        mViewPager.adapter = TabViewPager(mVpTitles.toList(), fragmentList,childFragmentManager)
        // This call comes after the adapter is set, so the tabs are built from it.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun initLogic() {
    }

    override fun setEventListeners() {
    }

    override fun dataObserver() {
    }




}
