package app.sytadex.shop

import android.app.Dialog
import android.os.Looper
import android.widget.TextView
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.net.RetrofitFactory
import app.sytadex.shop.server.Account
import app.sytadex.shop.server.StandInServer
import app.sytadex.shop.ui.activity.MainAct
import app.sytadex.shop.ui.activity.SplashAct
import app.sytadex.shop.ui.fragment.MyFrag2
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts the stand-in server on loopback and points the app's host settings at it, as the start does. */
class StandInRule : ExternalResource() {
    lateinit var server: StandInServer

    override fun before() {
        server = StandInServer().start()
        MyApp.base_url = server.baseUrl
        MyApp.new_base_url = server.baseUrl
    }

    /**
     * Lets the answers to this test's requests reach its own screens before the server stops, so
     * that none lands in the next test as a refused connection (bounded: 5 s at most).
     */
    override fun after() {
        val http = RetrofitFactory.instance.retrofit.callFactory() as OkHttpClient
        val end = System.currentTimeMillis() + 5000
        var quiet = 0
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (http.dispatcher.runningCallsCount() == 0) quiet + 1 else 0
            Thread.sleep(20)
        }
        server.stop()
    }

    /** Runs the main looper until [done] holds (requests answer on other threads). */
    fun waitFor(what: String, seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Runs the main looper for [millis], so late answers have come by the time it returns. */
    fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        waitFor("$millis ms to pass") { System.currentTimeMillis() > end }
    }

    /**
     * Creates an account (or takes [account]) with [role] and the payment password [payPwd], and stores
     * its session the way LoginAct3 does.
     */
    fun logIn(
        mobile: String? = "0123456789", nickname: String? = null, password: String = "secret1", email: String? = null,
        role: String? = null, payPwd: String? = null,
        account: Account = server.addAccount(mobile = mobile, password = password, email = email, nickname = nickname)
    ): Account {
        role?.let { account.role = it }
        payPwd?.let { account.financePwd = StandInServer.md5(it) }
        val country = server.state.country(account.countryId)!!
        MyApp.mToken = server.openSession(account)
        MyApp.mRole = account.role
        MyApp.mCountryCoin = country.currency_short
        MyApp.mAreaCode = country.area_code
        MyApp.mCountryCode = country.code
        MyApp.mCountryId = country.id.toString()
        MyApp.currencyCode = country.currency_code
        MyApp.mAccount = account.mobile.ifEmpty { account.email }
        MyApp.has_mobile = account.mobile.isNotEmpty()
        MyApp.userId = account.id.toString()
        MyApp.mMobile = account.mobile
        MyApp.mEmail = account.email
        MyApp.mHasPayPwd = account.financePwd.isNotEmpty()
        return account
    }

    /** Waits for the activity [from] opens next, checks its class and builds it. */
    inline fun <reified T : android.app.Activity> next(from: android.app.Activity): T {
        waitFor("${T::class.java.simpleName} to open") { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** Shows the tab [item] of [act]'s bottom navigation, as a tap on it does. */
    fun selectTab(act: android.app.Activity, item: Int) {
        act.findViewById<BottomNavigationView>(R.id.mNavigationView).selectedItemId = item
    }

    /** Shows [main]'s account tab and waits for the user info it asks for. */
    fun accountTab(main: MainAct): MyFrag2 {
        selectTab(main, R.id.mNavAccount)
        val my = main.supportFragmentManager.fragments.filterIsInstance<MyFrag2>().single()
        waitFor("user info") { my.mUserInfoBean != null }
        return my
    }

    /** Pulls to refresh now and then, as a user pulls until the tab shows the change. */
    fun pulledUntil(my: MyFrag2, what: String, done: () -> Boolean) {
        var n = 0
        waitFor(what) { if (n++ % 25 == 0) my.onRefresh(); done() }
    }

    /** Clicks [view] once the app's double-click guard (500 ms on the same view) has passed. */
    fun click(view: android.view.View) {
        Thread.sleep(550)
        shadowOf(Looper.getMainLooper()).idle()
        view.performClick()
    }

    fun countryRequests() = server.requestLog.count { "countries/cur_country" in it }

    /** Launches SplashAct like the launcher, agrees to the privacy dialog and returns the MainAct it opens. */
    fun startToMain(): MainAct {
        val splash = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        val privacy: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(privacy.isShowing)
        assertEquals(0, countryRequests())
        privacy.findViewById<TextView>(R.id.mTvConfirm).performClick()
        waitFor("MainAct") {
            shadowOf(splash).peekNextStartedActivity()?.component?.className == MainAct::class.java.name
        }
        return Robolectric.buildActivity(MainAct::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }
}
