/*
 * Robolectric tests cover start-up and the main screen. They check that launch asks the server
 * once for the country and re-points MyApp.new_base_url at the answer. They check the five pages
 * MainAct's pager hosts and that BecomeVipEvent swaps page 2 to VipFrag. They check that the
 * account grid's live entry branches on MyApp.mCountryCode and the server's ID-card review, and
 * that the account tab sends a logged-out user to login. These tests write the shared MyApp fields
 * mRole and mCountryCode directly, and the screens read those fields.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.event.BecomeVipEvent
import app.sytadex.shop.server.IdCard
import app.sytadex.shop.ui.adapter.SettingAdapter
import app.sytadex.shop.ui.adapter.ViewPagerNavAdapter
import app.sytadex.shop.ui.fragment.ApplyVipFrag
import app.sytadex.shop.ui.fragment.CartFrag
import app.sytadex.shop.ui.fragment.CircleFrag2
import app.sytadex.shop.ui.fragment.HomeFrag2
import app.sytadex.shop.ui.fragment.MyFrag2
import app.sytadex.shop.ui.fragment.VipFrag
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun launchAgreesToPrivacyStoresTheCountryAndOpensMain() {
        MyApp.new_base_url = "http://127.0.0.1:9" // nothing answers there: the country answer re-points later calls
        val main = standIn.startToMain()
        // Exactly one country request was made during start-up, and its answer replaced the
        // unreachable base URL with the server's.
        assertEquals(1, standIn.countryRequests())
        assertEquals(standIn.server.baseUrl, MyApp.new_base_url)
        assertTrue(MyApp.mCountryId.isNotEmpty())
        // Five bottom-navigation entries, one for each pager page checked in the next test.
        assertEquals(5, main.findViewById<BottomNavigationView>(R.id.mNavigationView).menu.size())
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFrag2>().single()
        // mAdapter stays null until the home fragment builds it, so a null counts as no feed yet.
        standIn.waitFor("home feed") { (home.mAdapter?.data?.size ?: 0) > 0 }
    }

    @Test
    fun mainHostsItsFivePagesAndAMembersPartnerPageSwapsToVip() {
        val main = standIn.startToMain()
        val pages = main.findViewById<ViewPager>(R.id.mViewPager).adapter as ViewPagerNavAdapter
        assertEquals(listOf(HomeFrag2::class.java, CircleFrag2::class.java, ApplyVipFrag::class.java, CartFrag::class.java, MyFrag2::class.java),
            (0 until pages.count).map { pages.getItem(it).javaClass })
        MyApp.mRole = "vip"
        EventBus.getDefault().post(BecomeVipEvent())
        // The check runs straight after post, so it relies on the subscriber rebuilding page 2
        // during the post call on this thread, with mRole already set to "vip".
        assertTrue(pages.getItem(2) is VipFrag)
    }

    @Test
    fun accountGridOpensTheAnchorHomeForAnAnchorTheIdCheckForCnAndTheBoundCard() {
        // A member account is logged in, and its id is reused below for the ID card and the bank
        // card.
        val anchor = standIn.logIn("60123450001", role = "vip")
        val main = standIn.startToMain()
        val my = standIn.accountTab(main)
        val grid = my.requireView().findViewById<RecyclerView>(R.id.mRvSetting).adapter as SettingAdapter
        val live = grid.data.indexOfFirst { it.icon == R.mipmap.ic_nav_live_broadcast }
        // The grid's item-click listener is called directly with a throwaway View. Outside CN this
        // starts AnchorAct without any dialog.
        grid.onItemClickListener.onItemClick(grid, View(main), live)
        assertEquals(AnchorAct::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        MyApp.mCountryCode = "CN"
        // With the country code set to CN, the same entry first shows a confirmation dialog
        // instead of starting anything.
        grid.onItemClickListener.onItemClick(grid, View(main), live)
        assertTrue(my.mConfirmDialog.isShowing)
        my.mConfirmDialog.findViewById<View>(R.id.mTvConfirm).performClick()
        assertEquals(IdAuthAct::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // reviewed and passed, with a card bound: the anchor home opens, and the bank entry shows the card
        standIn.server.state.accountBook.idCards[anchor.id] = IdCard(anchor.id, "front.jpg", "back.jpg", "")
        standIn.server.reviewIdCard(anchor, "Tan Mei Ling", "900101011234")
        standIn.server.state.accountBook.addCard(anchor, "6222020200112233", "", "Tan", standIn.server.state.seed.banks[1])
        // The dialog is dismissed so the assertFalse below only reflects the next click.
        my.mConfirmDialog.dismiss()
        // pulledUntil reloads the fragment's user info until id_card_state reports success; the
        // fragment only sees the new state after such a reload.
        standIn.pulledUntil(my, "verified user info") { my.mUserInfoBean?.id_card_state == "id_card_success" }
        grid.onItemClickListener.onItemClick(grid, View(main), live)
        // Once the ID is verified, the CN path skips the dialog and opens the anchor home.
        assertFalse(my.mConfirmDialog.isShowing)
        assertEquals(AnchorAct::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        grid.onItemClickListener.onItemClick(grid, View(main), grid.data.indexOfFirst { it.icon == R.mipmap.ic_bank })
        // The bank entry starts its page only after loading the card, so the test polls.
        // peekNextStartedActivity reads the started intent without consuming it.
        standIn.waitFor("the bound card") { shadowOf(main).peekNextStartedActivity()?.component?.className == BankDetailAct::class.java.name }
    }

    @Test
    fun loginGatedTabOpensLoginWhenLoggedOut() {
        val main = standIn.startToMain()
        standIn.selectTab(main, R.id.mNavAccount)
        // The account tab is gated: while logged out, choosing it starts LoginAct3.
        assertEquals(LoginAct3::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The pager must not have moved to the account page, index 4.
        assertFalse(main.findViewById<ViewPager>(R.id.mViewPager).currentItem == 4)
    }
}
