/*
 * Robolectric tests of two content areas. The first reaches a promotion through a home category,
 * the shop screen and its shop-home menu, then checks the promotion's banner and goods. The second
 * builds the business school screen and opens courses from its banner and from a category's full
 * list. Each hop takes the next activity with standIn.next and waits for server-fed lists. The
 * layOut, clickRow and slides extensions give lists a size, tap rows and reach banner slides.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.bean.ActivitesGoodsBean
import app.sytadex.shop.ui.fragment.HomeFrag2
import app.sytadex.shop.ui.fragment.ShopHomeFrag
import com.chad.library.adapter.base.BaseQuickAdapter
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A promotion page from the shop-home menu, and the business school. */
@RunWith(RobolectricTestRunner::class)
class PromotionSchoolTest {
    @get:Rule val standIn = StandInRule()

    /**
     * Star projections are enough, since the tests only count or read the items.
     */
    private fun data(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data

    @Test
    fun shopHomeMenuOpensThePromotionWithItsGoods() {
        val main = standIn.startToMain()
        val grid = main.supportFragmentManager.fragments.filterIsInstance<HomeFrag2>().single().requireView()
            .findViewById<RecyclerView>(R.id.mRvCategory)
        standIn.waitFor("home categories") { (grid.adapter?.itemCount ?: 0) > 0 }
        grid.clickRow(0)
        val shop = standIn.next<ShopAct>(main)
        // Selects the shop-home tab so that ShopHomeFrag exists before it is looked up.
        standIn.selectTab(shop, R.id.mNavShopHome)
        val home = shop.supportFragmentManager.fragments.filterIsInstance<ShopHomeFrag>().single().requireView()
        standIn.waitFor("shop-home menus") {
            // The menu list is found with ?. because it is absent until the outer list lays out
            // the row holding it, so layOut runs on every poll.
            home.findViewById<RecyclerView>(R.id.mRecyclerView).layOut()
            (home.findViewById<RecyclerView>(R.id.mRvMenu)?.adapter?.itemCount ?: 0) == 6
        }
        // Index 5 is the last of the six menus.
        home.findViewById<RecyclerView>(R.id.mRvMenu).clickRow(5) // "Mid-year sale"

        val promotion = standIn.next<ActivitiesAct>(shop)
        standIn.waitFor("promotion") { promotion.findViewById<TextView>(R.id.mTvTitle).text.toString() == "Mid-year sale" }
        assertEquals(2, promotion.findViewById<Banner>(R.id.mBanner).slides().size)
        promotion.findViewById<Banner>(R.id.mBanner).slides()[0].performClick() // its slides link nowhere
        // Clicking a slide starts no activity.
        assertEquals(null, org.robolectric.Shadows.shadowOf(promotion).peekNextStartedActivity())
        val goods = promotion.findViewById<RecyclerView>(R.id.mRecyclerView)
        standIn.waitFor("promotion goods") { data(goods).size == 4 }
        assertEquals(listOf("Cotton Crew T-shirt", "Oxford Shirt", "Wireless Earbuds", "Floral Summer Dress"),
            data(goods).map { (it as ActivitesGoodsBean).name })
        goods.layOut()
        // The row must be laid out before its holder exists; the first item shows 25.90 as its
        // middle price.
        assertEquals("25.90", goods.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.mTvMiddlePrice).text.toString())
    }

    /** SchoolAct is opened from the partner page (VipFrag, MainAct's page 2 for a member): built here directly. */
    @Test
    fun schoolListsCoursesAndOpensThemFromBannerAndCategory() {
        standIn.logIn()
        // Needs only a login, because the screen is built straight from its class.
        val school = Robolectric.buildActivity(SchoolAct::class.java).setup().get()
        val list = school.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Both the course list and the banner must be loaded before any tap.
        standIn.waitFor("school") { data(list).size == 2 && school.mBanner.slides().isNotEmpty() }

        school.mBanner.slides()[0].performClick() // course 102
        standIn.waitFor("banner course") { org.robolectric.Shadows.shadowOf(school).peekNextStartedActivity() != null }
        val web = standIn.next<SchoolWebAct>(school)
        assertEquals("Your first live sale", web.findViewById<TextView>(R.id.mTvNavTitle).text.toString())
        assertEquals(View.VISIBLE, web.findViewById<View>(R.id.mCustomVideoView).visibility)
        // The server counts both the banner tap and the page load as views of course 102.
        standIn.waitFor("course views") { standIn.server.state.shop.courseViews[102] == 97 } // the banner tap and the page

        // Taps the mRlItem view inside row 1, not the row itself.
        list.clickRow(1, R.id.mRlItem) // "Getting started": all its courses
        val all = standIn.next<SchoolListAll>(school)
        assertEquals("Getting started", all.findViewById<TextView>(R.id.mTvNavTitle).text.toString())
        val courses = all.findViewById<RecyclerView>(R.id.mRecyclerView)
        standIn.waitFor("courses") { data(courses).size == 3 }
        // Row 2 is the third and last course in this category.
        courses.clickRow(2)
        standIn.waitFor("course page") { org.robolectric.Shadows.shadowOf(all).peekNextStartedActivity() != null }
        assertEquals("Inviting members", standIn.next<SchoolWebAct>(all).findViewById<TextView>(R.id.mTvNavTitle).text.toString())
    }
}
