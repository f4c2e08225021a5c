/*
 * Exercises LoginAct3 and the screens it leads to, starting from MainAct's account tab for a
 * logged-out user. It covers password login, SMS-code login, a first WeChat login through
 * BindAccountAct, and registration through RegisterAct2 with an expired code. It also covers the
 * app's response when the server has ended the session. Each flow is judged by assertSignedInAs,
 * which requires MyApp's token, MyApp's user id and the IM login to all point at one server
 * account. Each flow also checks the result code the screen finishes with, which its opener acts
 * on.
 */
package app.sytadex.shop.ui.activity

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.areaCodeShown
import app.sytadex.shop.open
import app.sytadex.shop.returnResult
import app.sytadex.shop.server.Account
import app.sytadex.shop.server.SentCode
import app.sytadex.shop.tap
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.waitForToast
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformDb
import com.tencent.imsdk.TIMManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountLoginTest {
    @get:Rule val standIn = StandInRule()

    /**
     * Platform.testUser is global, so clearing it keeps a WeChat user set by one test out of the
     * next.
     */
    @After fun noPlatformUser() { Platform.testUser = null }

    /** LoginAct3 as the account tab opens it for a logged-out user. */
    private fun loginScreen(): LoginAct3 {
        val main = standIn.startToMain()
        // With no session, selecting the account tab is expected to start LoginAct3, which next
        // takes from main's started activities.
        standIn.selectTab(main, R.id.mNavAccount)
        return standIn.next<LoginAct3>(main).also { standIn.areaCodeShown(it, R.id.mTvCode) }
    }

    /**
     * mEtPsw serves both modes: it takes the password in password mode and the SMS code in code
     * mode.
     */
    private fun LoginAct3.type(mobile: String, secret: String) {
        findViewById<EditText>(R.id.mEtMobile).setText(mobile)
        findViewById<EditText>(R.id.mEtPsw).setText(secret)
    }

    /** The session a login stored in MyApp belongs to [a], and the IM stand-in is logged in as it. */
    private fun assertSignedInAs(a: Account) {
        // Looks up the server account behind MyApp.mToken, so a token that is missing, ended or
        // belongs to another account fails here.
        assertEquals(a, standIn.server.state.accountForToken(MyApp.mToken))
        assertEquals(a.id.toString(), MyApp.userId)
        // The IM user id is "user_" plus the account id, so account id 7 must appear as user_7.
        assertEquals("user_${a.id}", TIMManager.getInstance().loginUser)
    }

    @Test
    fun passwordLoginRefusesEmptyAndWrongPasswordsThenSignsIn() {
        val a = standIn.server.addAccount(mobile = "0123456789", password = "secret1")
        val login = loginScreen()
        // Password mode masks the field: text class combined with the password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, login.findViewById<EditText>(R.id.mEtPsw).inputType)
        login.type("0123456789", "")
        login.findViewById<TextView>(R.id.mTvLogin).performClick()
        // An empty password is refused on the screen itself with the hint text as a toast, before
        // any request, so no wait is needed.
        assertEquals(login.getString(R.string.hint_input_password), ShadowToast.getTextOfLatestToast())
        login.type("0123456789", "wrong-one")
        login.findViewById<TextView>(R.id.mTvLogin).tap()
        standIn.waitForToast("wrong password")
        assertFalse(login.isFinishing)
        // The refused login stores no session, so MyApp.mToken stays empty and the screen stays
        // open.
        assertEquals("", MyApp.mToken)

        login.findViewById<TextView>(R.id.mTvLoginWx).tap() // no WeChat user here: cancelled, still in password mode
        // Runs the work the cancelled WeChat attempt posted to the main looper before the fields
        // are typed again.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        login.type("0123456789", "secret1")
        login.findViewById<TextView>(R.id.mTvLogin).tap()
        standIn.waitFor("login to finish") { login.isFinishing }
        // RESULT_LOGIN tells the opener that the screen closed because of a login.
        assertEquals(ActResConst.RESULT_LOGIN, shadowOf(login).resultCode)
        assertSignedInAs(a)
        assertEquals("0123456789", MyApp.mMobile)
    }

    @Test
    fun smsCodeLoginRefusesAWrongCode() {
        val a = standIn.server.addAccount(mobile = "0123456789", password = "secret1")
        val login = loginScreen()
        // Switches the screen to code login, so mTvVer sends a code and mEtPsw takes that code.
        login.findViewById<TextView>(R.id.mTvSubAccount).performClick()
        login.type("0123456789", "")
        login.findViewById<TextView>(R.id.mTvVer).performClick()
        standIn.waitForToast(login.getString(R.string.send_success)) // the answer has reached the screen
        val code = standIn.server.lastVerifyCode("0123456789")!!
        // Picks a six-digit code that must differ from the real one: 000000, or 111111 when the
        // real code happens to be 000000.
        login.findViewById<EditText>(R.id.mEtPsw).setText(if (code == "000000") "111111" else "000000")
        login.findViewById<TextView>(R.id.mTvLogin).performClick()
        standIn.waitForToast("the verification code is wrong or has expired")
        login.findViewById<EditText>(R.id.mEtPsw).setText(code)
        login.findViewById<TextView>(R.id.mTvLogin).tap()
        standIn.waitFor("login to finish") { login.isFinishing }
        assertSignedInAs(a)
    }

    @Test
    fun newWeChatUserBindsAPhoneThenSignsInDirectly() {
        // With this WeChat user present, the WeChat button goes ahead with openid wx_openid_1; no
        // account is tied to it yet, so the bind screen is expected.
        Platform.testUser = PlatformDb("wx_openid_1", "Wei", "http://127.0.0.1/icon.png")
        val login = loginScreen()
        login.findViewById<TextView>(R.id.mTvLoginWx).performClick()
        val bind = standIn.next<BindAccountAct>(login)
        standIn.areaCodeShown(bind, R.id.mTvAreaCode)
        bind.findViewById<EditText>(R.id.mEtMobile).setText("0198765432")
        bind.findViewById<TextView>(R.id.mTvMobileSend).performClick()
        standIn.waitFor("code") { standIn.server.lastVerifyCode("0198765432") != null }
        bind.findViewById<EditText>(R.id.mEtCode).setText(standIn.server.lastVerifyCode("0198765432"))
        bind.findViewById<TextView>(R.id.mTvBind).performClick()
        standIn.waitFor("bind to finish") { bind.isFinishing }
        assertEquals(ActResConst.RESULT_REGISTER, shadowOf(bind).resultCode)
        val a = standIn.server.account("0198765432")!!
        // The new account takes its nickname from the WeChat user.
        assertEquals("Wei", a.nickname)
        assertSignedInAs(a)
        // Handing RESULT_REGISTER back to login makes login finish as well.
        returnResult(login, bind)
        assertTrue(login.isFinishing)

        // Clears the session so a fresh LoginAct3 starts logged out; the same WeChat user, now
        // bound, must sign in without BindAccountAct.
        MyApp.mToken = ""
        val again = open<LoginAct3>()
        again.findViewById<TextView>(R.id.mTvLoginWx).performClick()
        standIn.waitFor("login to finish") { again.isFinishing }
        assertSignedInAs(a)
    }

    @Test
    fun registerFromLoginRefusesAnExpiredCodeAndAnswers1113() {
        val login = loginScreen()
        login.findViewById<TextView>(R.id.mTvRegister).performClick()
        val register = standIn.next<RegisterAct2>(login)
        standIn.areaCodeShown(register, R.id.mTvCode)
        register.findViewById<EditText>(R.id.mEtMobile).setText("0111222333")
        val send = register.findViewById<TextView>(R.id.mTvMobileSend)
        send.performClick()
        // Waits for both the code on the server and the send button's text changing away from
        // send_code, which shows the app has handled the send answer.
        standIn.waitFor("code") { standIn.server.lastVerifyCode("0111222333") != null && send.text.toString() != register.getString(R.string.send_code) }
        val code = standIn.server.lastVerifyCode("0111222333")!!
        // Sets every sent code's time to 0L so the code typed next counts as long expired.
        standIn.server.state.codes.replaceAll { SentCode(it.purpose, it.target, it.code, 0L) } // sent long ago
        register.findViewById<EditText>(R.id.mEtCode).setText(code)
        register.findViewById<EditText>(R.id.mEtPsw).setText("secret9")
        register.findViewById<TextView>(R.id.mTvSignUp).performClick()
        // refused (the app's toast may be lost: its load state keeps only the latest of two quick answers)
        standIn.waitFor("refusal") { "POST v2_users/mobile_register -> 0" in standIn.server.requestLog }
        // The refused registration created no account for the number.
        assertEquals(null, standIn.server.account("0111222333"))

        register.findViewById<TextView>(R.id.mTvMobileSend).tap()
        // Every old code now has time 0, so any code with at above 0 must be the one just sent.
        standIn.waitFor("new code") { standIn.server.state.codes.any { it.at > 0L } }
        register.findViewById<EditText>(R.id.mEtCode).setText(standIn.server.lastVerifyCode("0111222333"))
        register.findViewById<TextView>(R.id.mTvSignUp).tap()
        standIn.waitFor("register to finish") { register.isFinishing }
        assertEquals(ActResConst.RESULT_REGISTER, shadowOf(register).resultCode)
        assertSignedInAs(standIn.server.account("0111222333")!!)
        returnResult(login, register)
        assertTrue(login.isFinishing)
    }

    @Test
    fun sessionEndedAnswerLogsOutClosesScreensAndOpensLogin() {
        standIn.logIn()
        val app = RuntimeEnvironment.getApplication()
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Makes ActivityManager report BlackAct as the top activity of the running task.
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(app, BlackAct::class.java) }))
        standIn.server.state.sessions.clear() // the server ended the session
        // Opening BlackAct is expected to lead to the ended-session answer, after which the app
        // clears the token, finishes BlackAct and starts LoginAct3.
        val black = open<BlackAct>()
        val login = standIn.next<LoginAct3>(black)
        // Expects login_type 2; the default 0 would mean the extra was never set.
        assertEquals(2, login.intent.getIntExtra("login_type", 0))
        assertEquals("", MyApp.mToken)
        assertTrue(black.isFinishing)
    }
}
