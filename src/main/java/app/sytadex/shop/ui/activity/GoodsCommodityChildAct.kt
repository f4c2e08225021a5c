/*
 * Shows a category's sibling subcategories as swipeable tabs, one fragment per sibling. initView
 * asks the view model for the neighbors of the id passed in the intent. The observer set up in
 * dataObserver sets the title and picks the tab whose id matches. initFrag then builds the
 * fragments and wires the pager and the tab layout.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import app.sytadex.shop.R
import app.sytadex.shop.bean.ThrCategory
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.ui.fragment.GoodsCommodityChildFrag
import app.sytadex.shop.vm.ShopViewModel

import kotlinx.android.synthetic.main.act_goods_commodity_child.*

class GoodsCommodityChildAct : BaseAct<ShopViewModel>() {


    var selectTab = 0
    var listFrag: MutableList<GoodsCommodityChildFrag> = ArrayList()
    var listTab: ArrayList<String> = ArrayList()

    override fun getMLayoutRes(): Int? {
        return R.layout.act_goods_commodity_child
    }

    override fun initView(savedInstanceState: Bundle?) {

        // A missing extra yields -1, which is still sent as the id.
        getMViewModel().getListNeghbors(intent.getIntExtra(ID, -1))

    }

    override fun initLogic() {

    }

    override fun dataObserver() {


        mViewModel.mThrCategoryTitleLieData.observe(this, {
            val data = it.data

            data?.let {
                mTvNavTitle?.text = it.parent.name

                // Preselect the tab of the category this screen was opened with
                it.neighbors.forEachIndexed { index, neighbor ->

                    if (neighbor.id == intent.getIntExtra(ID, -1)) {
                        // If no neighbor matches the intent id, selectTab stays 0, so the first
                        // tab opens.
                        selectTab = index
                    }
                }
                initFrag(it.neighbors)
            }
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }

    }

    companion object {
        const val ID = "id"
        const val NAME = "name"
    }

    fun initFrag(list: List<ThrCategory.Neighbor>) {
        list.forEach {
            val instance = GoodsCommodityChildFrag()
            listTab.add(it.name)
            val bundle = Bundle()
            // Each fragment receives its own neighbor's id.
            bundle.putInt("id", it.id)
            instance.arguments = bundle
            listFrag.add(instance)
        }

        // Keeps every page loaded; with five neighbors the limit is five.
        mViewPager.offscreenPageLimit = list.size
        mViewPager.adapter = TabViewPager(listTab, listFrag, supportFragmentManager)
        mTabLayout.setupWithViewPager(mViewPager)
        // Set after setupWithViewPager so the tab layout highlights the same page.
        mViewPager.currentItem = selectTab
    }


}
