/*
 * One test drives the app from SplashAct by touch. It calls touch for each step and shows on each
 * screen or dialog it reaches. shows waits until the OkHttp dispatcher has no running calls,
 * drains the main looper, and then walks the view tree, checking every visible view that is
 * clickable, editable or has text. touch checks that a hit test at the view's centre lands inside
 * the view, then sends a real down and up pair there. hit copies Android's touch order, checking
 * children from the highest z down, while scrolls and offPage exempt views that a scroller or an
 * unshown ViewPager page may place outside the screen.
 */
package app.sytadex.shop

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.sytadex.shop.server.CartLine
import app.sytadex.shop.ui.activity.GoodsDetailAct
import app.sytadex.shop.ui.activity.LoginAct3
import app.sytadex.shop.ui.activity.MainAct
import app.sytadex.shop.ui.activity.MyOrderAct
import app.sytadex.shop.ui.activity.RegisterAct2
import app.sytadex.shop.ui.activity.SearchInputAct
import app.sytadex.shop.ui.activity.SettingAct
import app.sytadex.shop.ui.activity.ShopAct
import app.sytadex.shop.ui.activity.SplashAct
import app.sytadex.shop.ui.fragment.HomeFrag2
import app.sytadex.shop.ui.fragment.MyFrag2
import app.sytadex.shop.ui.fragment.ShopHomeFrag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The walk from the start by touch on a phone of 360 by 740 dp: each screen within three touches shows the
 * controls and texts its code uses with a size and inside the screen (or inside the list or scroller that
 * holds them), and each touch lands on the control it aims at.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
class ScreenWalkTest {
    /**
     * Each test gets its own started server, and standIn.next waits for and builds the activity
     * that was opened.
     */
    @get:Rule val standIn = StandInRule()

    @Test
    fun eachScreenNearTheStartShowsItsControlsWhereATouchReachesThem() {
        val account = standIn.server.addAccount(mobile = "0123456789", password = "secret1")
        val book = standIn.server.state.orders
        book.carts.add(CartLine(book.newId(), account.id, 100301, 1, "")) // the cart tab shows a row and its bar
        // Building SplashAct shows the privacy dialog, which becomes the latest dialog.
        val splash = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        val privacy = ShadowDialog.getLatestDialog()
        shows(privacy.window!!.decorView, "privacy dialog")
        touch(privacy.findViewById(R.id.mTvConfirm))
        val main = standIn.next<MainAct>(splash)
        shows(main)
        // single() fails if there is not exactly one HomeFrag2 fragment.
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFrag2>().single().requireView()
        touch(home.findViewById(R.id.mTvSearch))
        shows(standIn.next<SearchInputAct>(main))
        touch(home.findViewById<RecyclerView>(R.id.mRvCategory).getChildAt(0))
        val shop = standIn.next<ShopAct>(main)
        shows(shop)
        touch(shop.findViewById(R.id.mNavShopHome))
        shows(shop)
        val hot = shop.supportFragmentManager.fragments.filterIsInstance<ShopHomeFrag>().single().requireView()
            .findViewById<RecyclerView>(R.id.mRecyclerView)
        hot.scrollBy(0, hot.getChildAt(0).height) // past the header, as a finger scrolls
        touch(hot.getChildAt(0))
        val goods = standIn.next<GoodsDetailAct>(shop)
        shows(goods)
        touch(goods.findViewById(R.id.mLlProductOpt))
        shows(ShadowDialog.getLatestDialog().window!!.decorView, "goods options dialog")

        // The user is not logged in yet, so this tap must open LoginAct3 from main.
        touch(main.findViewById(R.id.mNavAccount))
        val login = standIn.next<LoginAct3>(main)
        shows(login)
        touch(login.findViewById(R.id.mTvRegister))
        shows(standIn.next<RegisterAct2>(login))
        login.findViewById<EditText>(R.id.mEtMobile).setText("0123456789")
        login.findViewById<EditText>(R.id.mEtPsw).setText("secret1")
        touch(login.findViewById(R.id.mTvLogin))
        // The login screen finishing is what marks a successful login.
        standIn.waitFor("login") { login.isFinishing }

        // The expected pager index is one more than the position in this list, so mNavCircle must
        // show item 1 and mNavAccount item 4.
        for ((page, tab) in listOf(R.id.mNavCircle, R.id.mNavPartner, R.id.mNavShop, R.id.mNavAccount).withIndex()) {
            touch(main.findViewById(tab))
            assertEquals(page + 1, main.findViewById<ViewPager>(R.id.mViewPager).currentItem)
            shows(main)
        }
        // MyFrag2 is looked up only after the account tab has been shown while logged in.
        val my = main.supportFragmentManager.fragments.filterIsInstance<MyFrag2>().single().requireView()
        touch(my.findViewById(R.id.mIvSetting))
        shows(standIn.next<SettingAct>(main))
        touch(my.findViewById(R.id.mTvAll))
        shows(standIn.next<MyOrderAct>(main))
    }

    private fun shows(act: Activity) = shows(act.window.decorView, act.javaClass.simpleName)

    /** Lets the screen's requests answer, then checks each control and text that [root] shows. */
    private fun shows(root: View, screen: String) {
        // This cast fails unless Retrofit's call factory is an OkHttpClient.
        val http = (app.sytadex.shop.net.RetrofitFactory.instance.retrofit.callFactory() as okhttp3.OkHttpClient).dispatcher
        standIn.waitFor("$screen to load") { http.runningCallsCount() == 0 }
        // Answers come back on other threads and post to the main looper, so idling here delivers
        // them before the checks run.
        shadowOf(Looper.getMainLooper()).idle()
        fun visit(v: View) {
            // Returning here skips the whole subtree of a hidden view or an unshown page.
            if (v.visibility != View.VISIBLE || offPage(v)) return
            val used = v.hasOnClickListeners() || v is EditText || (v is TextView && v.text.isNotBlank())
            // Rows that sit directly in a RecyclerView are not checked themselves, but their
            // descendants still are.
            if (used && v.parent !is RecyclerView) {
                val at = IntArray(2).also { v.getLocationInWindow(it) }
                val where = "$screen: ${name(v)} at ${at.toList()} ${v.width}x${v.height}"
                assertTrue("0 px: $where", v.width > 0 && v.height > 0)
                // A view inside a scrolling container may lie off the screen until it is scrolled,
                // so the bounds and hit checks are skipped for it.
                if (!scrolls(v)) {
                    assertTrue("off the screen: $where",
                        at[0] >= 0 && at[1] >= 0 && at[0] + v.width <= root.width && at[1] + v.height <= root.height)
                    val hit = hit(root, at[0] + v.width / 2, at[1] + v.height / 2)
                    // Only views with a click listener must receive their own centre touch; views
                    // that only have text need only to be in bounds.
                    if (v.hasOnClickListeners()) assertTrue("covered by ${hit?.let(::name)}: $where", hit != null && within(hit, v))
                }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
        }
        visit(root)
    }

    /** A touch at [v]'s centre, as a finger gives it: it must land on [v] (or a view inside it). */
    private fun touch(v: View) {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        val root = v.rootView
        // hit uses the truncated centre, while the events below use the exact float centre.
        val hit = hit(root, x.toInt(), y.toInt())
        assertTrue("a touch on ${name(v)} at ${at.toList()} ${v.width}x${v.height} lands on ${hit?.let(::name)}",
            v.width > 0 && v.height > 0 && hit != null && within(hit, v))
        Thread.sleep(510) // the app's double-tap guard
        val t = SystemClock.uptimeMillis()
        // Down and up come at the same point 50 ms apart, so the pair reads as a click rather than
        // a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Idling runs the click's posted work, such as starting the next activity.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The view a touch at (x, y) goes to: the topmost clickable one under it. */
    private fun hit(v: View, x: Int, y: Int): View? {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        // Bounds are half-open: a view at x 0 with width 100 covers x 0 to 99.
        if (v.visibility != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.width || y >= at[1] + v.height) return null
        // sortedBy is stable, so reversing it puts the highest z first and, for equal z, the later
        // child, which is drawn on top, first. The first hit found wins.
        if (v is ViewGroup) (0 until v.childCount).map(v::getChildAt).sortedBy { it.z }.asReversed().forEach { c -> hit(c, x, y)?.let { return it } }
        // A scroller also counts as a target, so a touch that falls on a scroller's empty space
        // counts as covered by it.
        return if (v.isClickable || v is ScrollView || v is NestedScrollView || v is RecyclerView) v else null
    }

    /** [v] is [target] or lies inside it. */
    private fun within(v: View, target: View): Boolean = generateSequence<Any>(v) { (it as? View)?.parent }.any { it === target }

    private fun scrolls(v: View) = generateSequence(v.parent) { it.parent }
        .any { it is ScrollView || it is HorizontalScrollView || it is NestedScrollView || it is RecyclerView || it is ViewPager || it.javaClass.simpleName.contains("Scroll") }

    /** A view on a ViewPager page other than the one shown. */
    private fun offPage(v: View): Boolean {
        var child = v
        for (p in generateSequence(v.parent) { it.parent }) {
            // The shown page is the child whose left edge equals the pager's scrollX. For example,
            // with 1080 px pages and item 1 current, scrollX is 1080 and the page at left 0 is
            // off.
            if (p is ViewPager && child.left != p.scrollX) return true
            // The walk ends at the first parent that is not a View, which is the window root.
            child = p as? View ?: return false
        }
        return false
    }

    /**
     * A view is named by its id's entry name, or by its class name when it has no id.
     */
    private fun name(v: View) = if (v.id != View.NO_ID) v.resources.getResourceEntryName(v.id) else v.javaClass.simpleName
}
