package app.sytadex.shop.ui.activity

import androidx.viewpager.widget.ViewPager
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ui.fragment.HomeFrag2
import app.sytadex.shop.ui.fragment.ShopHomeFrag
import com.google.android.material.bottomnavigation.BottomNavigationView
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
        assertEquals(1, standIn.countryRequests())
        assertEquals(standIn.server.baseUrl, MyApp.new_base_url)
        assertTrue(MyApp.mCountryId.isNotEmpty())
        assertEquals(5, main.findViewById<BottomNavigationView>(R.id.mNavigationView).menu.size())
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFrag2>().single()
        standIn.waitFor("home feed") { (home.mAdapter?.data?.size ?: 0) > 0 }
    }

    @Test
    fun tabOneShowsTheShopHomeGoods() {
        val main = standIn.startToMain()
        main.findViewById<BottomNavigationView>(R.id.mNavigationView).selectedItemId = R.id.mNavCircle
        assertEquals(1, main.findViewById<ViewPager>(R.id.mViewPager).currentItem)
        val shop = main.supportFragmentManager.fragments.filterIsInstance<ShopHomeFrag>().single()
        standIn.waitFor("hot goods") { (shop.mAdapter?.data?.size ?: 0) > 0 }
    }

    @Test
    fun loginGatedTabOpensLoginWhenLoggedOut() {
        val main = standIn.startToMain()
        main.findViewById<BottomNavigationView>(R.id.mNavigationView).selectedItemId = R.id.mNavAccount
        assertEquals(LoginAct3::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertFalse(main.findViewById<ViewPager>(R.id.mViewPager).currentItem == 4)
    }
}
