/*
 * Builds the recommendation tabs: initLogic adds an "all" page with an empty tag id, then requests
 * tags. Each tag delivered by mRecommTab appends one RecommendChildFrag before the pager and tabs
 * are wired.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.base.BaseFrag
import app.sytadex.shop.vm.HomeViewModel

import kotlinx.android.synthetic.main.frag_recommen.*

/**
 *
 * 推荐
 */
class RecommendFrag : BaseFrag<HomeViewModel>() {

    override fun getMLayoutRes(): Int? = R.layout.frag_recommen

    override fun dataObserver() {
        mViewModel.mRecommTab.observe(this, Observer {
            initTab(it.data)
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun setEventListeners() {
    }

   // Entry i of tabName and of mListFrag are the title and page of tab i, so both grow in the same
   // order.
   var tabName = mutableListOf<String>()
    var mListFrag = mutableListOf<Fragment>()

    override fun initLogic() {
        mViewModel.getRecommTab()
        tabName.add(resources.getString(R.string.all))
        newFrag("")
    }

    private fun initTab(it: List<PostTag>) {
        it.forEach { it1 ->
            newFrag(it1.id)
            tabName.add(it1.tag)
        }
        // n tags give n + 1 pages, so a limit of n keeps every page alive; 3 tags give 4 pages.
        mViewPager.offscreenPageLimit = it.size
        mViewPager.adapter = TabViewPager(tabName, mListFrag, childFragmentManager)
        mTabLayout.setupWithViewPager(mViewPager)
    }

    private fun newFrag(id: String) {
        val fargment = RecommendChildFrag()
        val bundle = Bundle()
        bundle.putString("id", id)
        fargment.arguments = bundle
        mListFrag.add(fargment)
    }
}
