/*
 * Tests the settings screen's cache, logout, language, about, feedback and blacklist actions. Each
 * test logs in through the `standIn` rule and opens settings with a snapshot of the account from
 * `myInfo`. Confirmation dialogs are accepted through `confirm`, and screens started from settings
 * are followed with `standIn.next`. Results are checked on the rule's server state and request
 * log, or on `MyApp`.
 */
package app.sytadex.shop.ui.activity

import android.widget.EditText
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.myInfo
import app.sytadex.shop.open
import app.sytadex.shop.returnResult
import app.sytadex.shop.row
import app.sytadex.shop.utils.language.LanguagesManager
import app.sytadex.shop.waitForToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Settings, feedback and the blacklist. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    @get:Rule val standIn = StandInRule()

    private fun settings() = open<SettingAct>(SettingAct.BEAN to standIn.myInfo())
    /**
     * Clicks confirm in the newest dialog, so it must come right after the action that opens that
     * dialog.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mTvConfirm).performClick()

    @Test
    fun cacheIsClearedAndLogoutEndsTheSession() {
        standIn.logIn()
        // A 20480-byte file is written to the cache directory before settings opens, so the shown
        // cache size starts above 0KB.
        File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "img.cache").writeBytes(ByteArray(20480))
        val settings = settings()
        val cache = settings.findViewById<TextView>(R.id.mTvCache)
        assertNotEquals("0KB", cache.text.toString())
        settings.findViewById<android.view.View>(R.id.mRlCache).performClick()
        confirm()
        assertEquals("0KB", cache.text.toString())

        settings.findViewById<TextView>(R.id.mTvLogout).performClick()
        // Logout also asks for confirmation; after it the token is empty, settings finishes and
        // `MainAct` is started.
        confirm()
        assertEquals("", MyApp.mToken)
        assertTrue(settings.isFinishing)
        standIn.next<MainAct>(settings)
    }

    @Test
    fun languageSwitchReopensSettingsInTheNewLanguage() {
        standIn.logIn()
        val settings = settings()
        settings.findViewById<android.view.View>(R.id.mRlLanguage).performClick()
        val language = standIn.next<LanguageAct>(settings)
        // The third row is picked, so the saved language must be entry 2 of the `language_tag`
        // array.
        language.row(2).performClick()
        returnResult(settings, language)
        // A language change restarts settings with the `CHANGE_LANGUAGE` extra instead of just
        // updating the current screen.
        val again = standIn.next<SettingAct>(settings)
        assertTrue(again.intent.hasExtra(SettingAct.CHANGE_LANGUAGE))
        assertEquals(settings.resources.getStringArray(R.array.language_tag)[2], LanguagesManager.getLanguageParams(again))
        // The country must be requested once after the switch.
        standIn.waitFor("country asked again") { standIn.countryRequests() == 1 }
    }

    @Test
    fun aboutShowsTheLegalTextsAndChecksForUpdates() {
        standIn.logIn()
        val settings = settings()
        settings.findViewById<android.view.View>(R.id.mRlAbout).performClick()
        val about = standIn.next<AboutAct>(settings)
        about.findViewById<TextView>(R.id.mTvAgreement).performClick()
        val web = standIn.next<WebAct>(about)
        // The agreement link must open the web screen with the server's `user` html address.
        assertEquals(standIn.server.state.seed.html["user"], web.intent.getStringExtra("web_url"))
        about.findViewById<TextView>(R.id.mTvCheckUpdate).performClick()
        standIn.waitForToast(about.getString(R.string.version_update_new))
        // A log line ending in "-> 1" is the version check this test expects the server to have
        // answered.
        assertTrue(standIn.server.requestLog.any { it.startsWith("GET app_versions/latest -> 1") })
    }

    @Test
    fun feedbackIsSubmitted() {
        val a = standIn.logIn()
        val feedback = open<FeedbackAct>()
        feedback.findViewById<EditText>(R.id.mEtContent).setText("The cart page is slow")
        feedback.findViewById<EditText>(R.id.mPhone).setText("0123456789")
        feedback.findViewById<TextView>(R.id.mTvNavNext).performClick()
        standIn.waitFor("sent") { feedback.isFinishing }
        // `single` also fails the test if more than one feedback was stored.
        val sent = standIn.server.state.feedbacks.single()
        assertEquals(a.id, sent.userId)
        assertEquals("The cart page is slow", sent.content)
    }

    @Test
    fun blacklistedUserIsMovedOut() {
        val a = standIn.logIn()
        val other = standIn.server.addAccount(mobile = "0100000002", password = "x", nickname = "Spammer")
        // The user is blacklisted directly in server state before settings opens, so the screen's
        // count reads 1 from the start.
        standIn.server.state.accountBook.blacklist(a).add(other.id)
        val settings = settings()
        assertEquals("1", settings.findViewById<TextView>(R.id.mTvBlack).text.toString())
        settings.findViewById<android.view.View>(R.id.mRlBlack).performClick()
        val black = standIn.next<BlackAct>(settings)
        standIn.waitFor("list") { black.mAdapter?.data?.size == 1 }
        black.row(0).findViewById<android.view.View>(R.id.mRemove).performClick()
        standIn.waitFor("moved out") { standIn.server.state.accountBook.blacklist(a).isEmpty() }
        // After removal, the account info must show the count as "0".
        assertEquals("0", standIn.myInfo().black_users)
    }
}
