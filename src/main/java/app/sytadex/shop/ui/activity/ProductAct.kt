/*
 * Lets the user pick goods by main category and subcategory tab, then submits the chosen goods.
 * initLogic requests main categories; their observer highlights the entry at selectPos and calls
 * loadSubCategory, whose result builds one LiveProductFrag page per subcategory. selectList and
 * the mCount badge are shared state, changed by addSelect, removeSelect and removeAll and reset on
 * every subcategory load. The complete button sends the selected ids, and the add-goods observer
 * then closes the screen with RESULT_OK.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.GoodsMainCategoryAdapter
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.ui.fragment.LiveProductFrag
import app.sytadex.shop.vm.ShopViewModel

import kotlinx.android.synthetic.main.act_product.*

import org.jetbrains.anko.internals.AnkoInternals

class ProductAct : BaseAct<ShopViewModel>() {

    /**
     * Index of the highlighted main category; starting at 0 auto-selects the first category on the
     * first load.
     */
    private var selectPos: Int = 0
    /**
     * Cleared by each subcategory load, so selections never carry across main categories.
     */
    var selectList = mutableListOf<GoodsListBean>()
    private val mGoodsMainCategoryAdapter by lazy {
        GoodsMainCategoryAdapter()
    }

    override fun getMLayoutRes() = R.layout.act_product

    override fun initView(savedInstanceState: Bundle?) {
        mRvCategoryMain.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRvCategoryMain.adapter = mGoodsMainCategoryAdapter
    }

    override fun initLogic() {
        mViewModel.getMainGoodsCategoryV2(1)
    }

    override fun dataObserver() {
        mViewModel.mMainGoodsCategoryLiveData.observe(this) {
            it?.apply {
                data?.apply {
                    // An empty list, or a selectPos past the new list's end, skips highlighting
                    // and the subcategory load; e.g. selectPos 3 with 2 categories loads nothing.
                    if (count() > 0 && selectPos <= size.minus(1)) {
                        this[selectPos].is_select = true
                        loadSubCategory(this[selectPos].id)
                    }

                    // Set after the flag is written so the highlight shows on first render.
                    mGoodsMainCategoryAdapter.setNewData(this)
                }
            }
        }

        mViewModel.mSubGoodsCategoryLiveData.observe(this) {
            it?.apply {
                data?.apply {
                    setVp(this)

                }
            }
        }

        // Any emission closes the screen with RESULT_OK, whatever value it carries.
        mViewModel.mAddLiveGoodsLiveData.observe(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    var map: Map<String, MutableList<GoodsListBean>> = mutableMapOf()

    fun setVp(list: List<GoodsCateGoryBean>) {
        // Drops fragments attached by an earlier subcategory load before new pages are created.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        for (f1 in supportFragmentManager.fragments) { //遍历已经添加的Fragment
            fragmentTransaction.remove(f1)  //移除掉
            fragmentTransaction.commitNow()  //提交
        }

        val titles = mutableListOf<String>()
        val fragments = mutableListOf<Fragment>()
        list.forEachIndexed { index, goodsCateGoryBean ->
            titles.add(goodsCateGoryBean.name)

            val frag = LiveProductFrag()
            val b = Bundle()
            // The id is a String; a non-numeric id makes toInt throw NumberFormatException.
            b.putInt("category_id", goodsCateGoryBean.id.toInt())
            frag.arguments = b
            fragments.add(frag)
        }
        // Keeps every page alive, e.g. 5 subcategories keep all 5 fragments loaded.
        mViewPager.offscreenPageLimit = titles.count()
        val adapter = TabViewPager(titles.toList(), fragments, supportFragmentManager)
        mViewPager.adapter = adapter
        adapter.notifyDataSetChanged()
        // Tab labels come from the adapter's titles, in subcategory order.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    private fun loadSubCategory(parentId: String) {
        selectList.clear()
        mCount.visibility = View.GONE
        mViewModel.getLiveGoodsCategory(MyApp.mCountryId, parentId)
    }

    override fun setEventListeners() {
        mTvCancel.setOnClickListener {
            checkSingleClick(it) {
                finish()
            }
        }

        mSearch.setOnClickListener {
            checkSingleClick(it) {
                AnkoInternals.internalStartActivity(this, ProductInputAct::class.java, arrayOf())
            }
        }

        mTvComplement.setOnClickListener {
            checkSingleClick(it) {
                // Nothing is sent when no goods are selected; ids 12 and 40 are sent as "12,40".
                if (selectList.count() > 0) {
                    mViewModel.setLiveGoods(selectList.joinToString(",") { it.id.toString() })
                }
            }
        }

        mGoodsMainCategoryAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            checkSingleClick(view) {
                changeTab(position)
            }
        }
    }

    internal fun changeTab(pos: Int) {
        // Tapping the already selected category does nothing, so no reload or selection reset
        // happens.
        if (selectPos != pos) {
            selectPos = pos
            val bean = mGoodsMainCategoryAdapter.getItem(pos) as GoodsCateGoryBean
            bean?.apply {
                // Leaves exactly one category with is_select true.
                mGoodsMainCategoryAdapter.data.forEachIndexed { index, goodsCateGoryBean ->
                    goodsCateGoryBean.is_select = pos == index
                }
                mGoodsMainCategoryAdapter.notifyDataSetChanged()
                loadSubCategory(id)
            }

        }
    }


    /**
     * Duplicates are not checked; the badge shows the list size, duplicates included.
     */
    fun addSelect(bean: GoodsListBean) {
        selectList.add(bean)
        mCount.visibility = View.VISIBLE
        mCount.text = selectList.count().toString()

    }

    fun removeSelect(select: GoodsListBean) {
        var i = 0
        // Walking a reversed copy, so map the position back to the original list
        val lastIndex = selectList.lastIndex
        // Every entry matching the id is removed, from the highest index down, so lower indices
        // stay valid; e.g. [a,b,a] removes index 2 at i=0 and index 0 at i=2, leaving [b].
        selectList.reversed().forEachIndexed { index, goodsListBean ->
            if (goodsListBean.id == select.id) {
                selectList.removeAt(lastIndex - i)
            }
            i++
        }

        // The badge hides only when empty, but its text is always refreshed.
        if (selectList.count() <= 0)
            mCount.visibility = View.GONE
        mCount.text = selectList.count().toString()
    }

    fun removeAll() {
        selectList.clear()
        if (selectList.count() <= 0)
            mCount.visibility = View.GONE
        mCount.text = selectList.count().toString()
    }

}
