/*
 * Robolectric tests walk the shop's browsing paths from the main screen: category tiles into
 * ShopAct, sub-categories into goods lists, "all categories" into the neighbour-tab page, and both
 * search entries. Each test starts from standIn.startToMain(). It hands each newly started
 * activity on with standIn.next, passing the activity that launched it, and it polls server-backed
 * lists with standIn.waitFor before reading them. The helpers share one path: home finds the main
 * page's HomeFrag2 view, openShop clicks a home tile, ids reads goods ids out of a
 * BaseQuickAdapter, and childRow turns a sub-category name into an adapter position for clickRow.
 * The asserted ids and names come from the data the rule's server holds.
 */
package app.sytadex.shop.ui.activity

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.bean.GoodsCategoryChild
import app.sytadex.shop.ui.fragment.GoodsCategoryFrag
import app.sytadex.shop.ui.fragment.GoodsFrag
import app.sytadex.shop.ui.fragment.HomeFrag2
import app.sytadex.shop.ui.fragment.ShopHomeFrag
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Categories with their goods, and goods search, from the start. */
@RunWith(RobolectricTestRunner::class)
class ShopBrowseTest {
    /**
     * JUnit applies this rule around every test through its getter, and all server access, waits
     * and activity hand-offs in this class go through it.
     */
    @get:Rule val standIn = StandInRule()

    /**
     * single() throws unless exactly one HomeFrag2 is attached, and requireView() throws if it has
     * no view yet, so a wrong page set fails here rather than later.
     */
    private fun home(main: MainAct) = main.supportFragmentManager.fragments.filterIsInstance<HomeFrag2>().single().requireView()

    /** Home category grid → ShopAct on its categories tab. */
    private fun openShop(position: Int, main: MainAct = standIn.startToMain()): ShopAct {
        val grid = home(main).findViewById<RecyclerView>(R.id.mRvCategory)
        // A null adapter counts as 0 rows. Clicking position 1 therefore waits until at least 2
        // tiles are bound.
        standIn.waitFor("home categories") { (grid.adapter?.itemCount ?: 0) > position }
        grid.clickRow(position)
        // The activity type for next is inferred from the declared return type ShopAct.
        return standIn.next(main)
    }

    /**
     * Unset or non-BaseQuickAdapter lists give an empty list, so a wait on ids just keeps polling.
     * Each data item is cast to GoodsListBean, and any other item type throws.
     */
    private fun ids(list: RecyclerView?) = (list?.adapter as? com.chad.library.adapter.base.BaseQuickAdapter<*, *>)
        ?.data?.map { (it as app.sytadex.shop.bean.GoodsListBean).id } ?: emptyList()

    /** Adapter position of the sub-category child row named [name]. */
    private fun childRow(list: RecyclerView, name: String): Int {
        val adapter = list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        // indexOfFirst gives -1 when the name is missing, and adding the header count turns a data
        // index into an adapter position. With one header, "Headphones" at data index 3 is
        // position 4, while a missing name gives 0, which is why the callers wait for a result
        // above 0.
        return adapter.data.indexOfFirst { it is GoodsCategoryChild && it.childCategoryBean.name == name } + adapter.headerLayoutCount
    }

    @Test
    fun categoriesTabListsSubCategoryGoodsSortedAndOpensDetail() {
        // The second tile of the home category grid.
        val shop = openShop(1) // Electronics
        // ShopAct opens on page 1, its categories tab, rather than page 0.
        assertEquals(1, shop.findViewById<ViewPager>(R.id.mViewPager).currentItem)
        val sub = shop.supportFragmentManager.fragments.filterIsInstance<GoodsCategoryFrag>().single()
            .requireView().findViewById<RecyclerView>(R.id.mRvCategorySub)
        standIn.waitFor("Electronics sub-categories") { childRow(sub, "Headphones") > 0 }
        // The click goes to the mLlItem child inside the row, whose listener opens the goods list;
        // clicking the row itself would not hit it.
        sub.clickRow(childRow(sub, "Headphones"), R.id.mLlItem)

        val list = standIn.next<GoodsListAct>(shop)
        // The goods list is titled with the chosen sub-category's name.
        assertEquals("Headphones", list.findViewById<TextView>(R.id.mTvNavTitle).text.toString())
        val rv = list.findViewById<RecyclerView>(R.id.mRecyclerView)
        standIn.waitFor("headphones") { ids(rv).size == 2 }
        list.findViewById<TextView>(R.id.mTvFilterLabel).performClick()
        // The sort popup is shown by the label tap just before, and row 1 of its sort list is
        // chosen.
        list.mPopGoodsSortFilter.contentView.findViewById<RecyclerView>(R.id.mRvSort).clickRow(1) // price, high to low
        // A list comparison, so order counts: after the sort, 1011 must come before 1010.
        standIn.waitFor("sorted by price") { ids(rv) == listOf(1011, 1010) }
        assertEquals("Price: high to low", list.findViewById<TextView>(R.id.mTvFilterLabel).text.toString()) // the label says what its key does

        rv.clickRow(0)
        // After the sort the first row is goods 1011. The default of -1 makes a missing goods_id
        // extra fail the check.
        assertEquals(1011, shadowOf(list).nextStartedActivity.getIntExtra("goods_id", -1))
    }

    @Test
    fun allCategoriesOpenNeighbourTabsWithTheirGoods() {
        val shop = openShop(0)
        val home = shop.supportFragmentManager.fragments.filterIsInstance<ShopHomeFrag>().single()
        // Lays the ShopHomeFrag list out so its rows are bound before mTvAllCategory is looked up
        // and clicked.
        home.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layOut()
        home.requireView().findViewById<TextView>(R.id.mTvAllCategory).performClick()

        val categories = standIn.next<GoodsCategoryAct>(shop)
        val sub = categories.findViewById<RecyclerView>(R.id.mRvCategorySub)
        // The "Tops" row appearing is what signals that the first group's children have loaded.
        standIn.waitFor("Fashion sub-categories") { childRow(sub, "Tops") > 0 }
        sub.clickRow(childRow(sub, "Tops"), R.id.mLlItem)

        val child = standIn.next<GoodsCommodityChildAct>(categories)
        // The child page shows one tab per sibling of the chosen sub-category; here there are two.
        standIn.waitFor("neighbour tabs") { child.findViewById<TabLayout>(R.id.mTabLayout).tabCount == 2 }
        assertEquals("Women", child.findViewById<TextView>(R.id.mTvNavTitle).text.toString())
        // Page 1 is Tops, the second of the two siblings, so the clicked child is preselected.
        assertEquals(1, child.findViewById<ViewPager>(R.id.mViewPager).currentItem) // Dresses, Tops
        val tops = child.listFrag[1]
        // The page's view can still be null here, and ids then gives an empty list. A set
        // comparison ignores the order of 1003 and 1004.
        standIn.waitFor("tops goods") { ids(tops.view?.findViewById(R.id.mRecyclerView)).toSet() == setOf(1003, 1004) }
        tops.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).clickRow(0)
        assertEquals(GoodsDetailAct::class.java.name, shadowOf(child).nextStartedActivity.component!!.className)
    }

    private fun search(input: android.app.Activity, keyword: String) {
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener, as the
        // keyboard's search key would, after the keyword is set.
        input.findViewById<EditText>(R.id.mEdtSearch).apply { setText(keyword); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
    }

    @Test
    fun shopAndHomeSearchFindGoodsByKeywordAndShowEmptyWithoutHits() {
        val main = standIn.startToMain()
        home(main).findViewById<TextView>(R.id.mTvSearch).performClick()
        val homeInput = standIn.next<SearchInputAct>(main)
        search(homeInput, "earbuds")
        val searchAct = standIn.next<SearchAct>(homeInput)
        val goods = searchAct.supportFragmentManager.fragments.filterIsInstance<GoodsFrag>().single()
        // The home search shows its goods hits in the GoodsFrag of SearchAct; "earbuds" matches
        // only goods 1010.
        standIn.waitFor("goods tab results") { ids(goods.view?.findViewById(R.id.mRecyclerView)) == listOf(1010) }

        // Passing the same main lets next(main) pick up the ShopAct that this main starts.
        val shop = openShop(0, main)
        val cats = shop.supportFragmentManager.fragments.filterIsInstance<GoodsCategoryFrag>().single()
        cats.requireView().findViewById<android.view.View>(R.id.mIvSearch).performClick()
        val input = standIn.next<ShopSearchInputAct>(shop)
        search(input, "dress")
        val results = standIn.next<ShopSearchAct>(input)
        val rv = results.findViewById<RecyclerView>(R.id.mRecyclerView)
        standIn.waitFor("dress results") { ids(rv).toSet() == setOf(1001, 1002) }

        // Tapping the query text on the results page opens a fresh input page, so a second search
        // can run.
        results.findViewById<TextView>(R.id.mTvSearchInput).performClick()
        val again = standIn.next<ShopSearchInputAct>(results)
        search(again, "umbrella")
        val none = standIn.next<ShopSearchAct>(again)
        val noneRv = none.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The log holds three search requests by now: earbuds, dress and umbrella. Counting them
        // confirms the umbrella query reached the server before the empty state is checked.
        standIn.waitFor("no-hit answer") { standIn.server.requestLog.count { "country_spus/search" in it } == 3 }
        // The server's answer lands asynchronously, so the test waits until the adapter has an
        // empty view set.
        standIn.waitFor("empty view") { (noneRv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).emptyView != null }
        // A BaseQuickAdapter with no data but an empty view reports one item, the empty view,
        // while its data stays empty.
        assertEquals(1, noneRv.adapter!!.itemCount)
        assertEquals(emptyList<Int>(), ids(noneRv))
    }
}
