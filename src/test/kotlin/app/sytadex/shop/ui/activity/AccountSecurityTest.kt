/*
 * Tests the login and payment password flows, changing the phone number and binding a phone. Each
 * test logs in or adds an account through the `standIn` rule, opens a screen and follows each
 * started screen with `standIn.next`. Steps that need an SMS code go through `verifyByCode` or
 * `codeFor`, which read the code the server sent to a given target. The checks compare stored
 * passwords with `md5` of the typed value, and they compare session and token state after the
 * flows that log the user out.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.areaCodeShown
import app.sytadex.shop.codeFor
import app.sytadex.shop.confirmAlert
import app.sytadex.shop.myInfo
import app.sytadex.shop.open
import app.sytadex.shop.returnResult
import app.sytadex.shop.server.StandInServer.Companion.md5
import app.sytadex.shop.tap
import app.sytadex.shop.waitForToast
import app.sytadex.shop.widget.PayPwdEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Login and payment passwords, phone change and bind. */
@RunWith(RobolectricTestRunner::class)
class AccountSecurityTest {
    @get:Rule val standIn = StandInRule()

    /**
     * Opens settings with a snapshot of the account taken now, so a test that changes the account
     * must call this again to see the new routes and labels.
     */
    private fun settings() = open<SettingAct>(SettingAct.BEAN to standIn.myInfo())
    /**
     * Despite its name, this sets an EditText's text; it does not read it.
     */
    private fun Activity.text(id: Int, value: String) = findViewById<EditText>(id).setText(value)
    private fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()

    /** On SendCodeAct: sends the code to [target], enters it and goes on. */
    private fun Activity.verifyByCode(target: String) {
        click(R.id.mTvSend)
        text(R.id.mEtCode, standIn.codeFor(target))
        click(R.id.mTvNext)
    }

    @Test
    fun forgottenLoginPasswordIsResetFromSettingsByCode() {
        val a = standIn.logIn()
        val settings = settings()
        settings.click(R.id.mRlLoginPsw)
        val modify = standIn.next<ModifyAccountPwdAct>(settings)
        modify.click(R.id.mForget)
        val send = standIn.next<SendCodeAct>(modify)
        // Resetting from settings uses the logged-in account's number, so the mobile field is
        // disabled rather than typed into.
        assertFalse(send.findViewById<EditText>(R.id.mEtMobile).isEnabled)
        send.verifyByCode(a.mobile)
        val reset = standIn.next<ForgotPswAct>(send)
        reset.text(R.id.mEtPwd, "newpass1")
        reset.text(R.id.mEtConfirmNewPwd, "newpass1")
        reset.click(R.id.mTvNext)
        standIn.waitFor("reset") { reset.isFinishing }
        // The server stores the password hashed, so the check compares against `md5` of the typed
        // value.
        assertEquals(md5("newpass1"), a.password)
        // Handing the reset result back must close the code screen too, leaving the user back on
        // the password screen's path.
        returnResult(send, reset)
        assertTrue(send.isFinishing)
    }

    @Test
    fun loggedOutUserResetsThePasswordFromLogin() {
        val a = standIn.server.addAccount(mobile = "0123456789", password = "secret1")
        val login = open<LoginAct3>()
        login.click(R.id.mTvForget)
        val forget = standIn.next<ForgetPwdAct>(login)
        // The forgot screen must show an area code before the number is entered.
        standIn.areaCodeShown(forget, R.id.mTvAreaCode)
        forget.text(R.id.mEtMobile, "0123456789")
        forget.click(R.id.mTvMobileSend)
        forget.text(R.id.mEtSmsCode, standIn.codeFor("0123456789"))
        forget.text(R.id.mEtPassword, "newpass2")
        // Despite its id, `mTvRegister` submits the reset on this screen.
        forget.click(R.id.mTvRegister)
        standIn.waitFor("reset") { forget.isFinishing }
        assertEquals(md5("newpass2"), a.password)
    }

    @Test
    fun loginPasswordIsSetThenChangedOnlyWithTheOldOne() {
        // With an empty password, the account has no login password, so the settings row leads to
        // `SetPwdAct` instead of `ModifyAccountPwdAct`.
        val a = standIn.logIn(password = "")
        var settings = settings()
        settings.click(R.id.mRlLoginPsw)
        val set = standIn.next<SetPwdAct>(settings)
        set.text(R.id.mEtPwd, "first11")
        set.text(R.id.mEtConfirmNewPwd, "first11")
        set.click(R.id.mTvNext)
        standIn.waitFor("set") { set.isFinishing }
        assertEquals(md5("first11"), a.password)
        assertTrue(MyApp.mHasLoginPwd)

        // Settings is reopened with a fresh `myInfo` snapshot; this is why the same row now leads
        // to the change screen.
        settings = settings()
        settings.click(R.id.mRlLoginPsw)
        val modify = standIn.next<ModifyAccountPwdAct>(settings)
        modify.text(R.id.mEtOldPwd, "not-it")
        modify.text(R.id.mEtPwd, "second2")
        modify.text(R.id.mEtConfirmNewPwd, "second2")
        modify.click(R.id.mTvNext)
        // A wrong old password must be refused with a toast, and the password must stay as it was.
        standIn.waitForToast("wrong old password")
        modify.text(R.id.mEtOldPwd, "first11")
        // Only the old password field changes; the new and confirm fields keep `second2` from the
        // refused try.
        modify.findViewById<TextView>(R.id.mTvNext).tap()
        standIn.waitFor("changed") { a.password == md5("second2") }
        standIn.waitFor("alert") { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        confirmAlert()
        // Confirming the success alert is what closes the change screen.
        assertTrue(modify.isFinishing)
    }

    @Test
    fun paymentPasswordIsSetChangedAndReset() {
        val a = standIn.logIn()
        val settings = settings()
        settings.click(R.id.mRlPayPsw)
        // Setting a payment password the first time needs an SMS code, so the row leads to
        // `SendCodeAct` first.
        val send = standIn.next<SendCodeAct>(settings)
        send.verifyByCode(a.mobile)
        val set = standIn.next<SetPayPwdAct>(send)
        set.findViewById<PayPwdEditText>(R.id.mEtPayPwd).setText("123456")
        set.click(R.id.mTvNext)
        standIn.waitFor("alert") { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(md5("123456"), a.financePwd)
        confirmAlert()
        // Results are passed back one screen at a time, from the set screen to the code screen and
        // then to settings. After that, the pay row's label must read the `score_alter` string.
        returnResult(send, set)
        returnResult(settings, send)
        assertEquals(settings.getString(R.string.score_alter), settings.findViewById<TextView>(R.id.mTvPayPsw).text.toString())

        settings.findViewById<android.view.View>(R.id.mRlPayPsw).tap()
        // Once a payment password exists, the same row opens the change screen directly, with no
        // code step.
        val change = standIn.next<SetPayPwdAgainAct>(settings)
        // The old payment password goes in `mEtPwd` and the new one in `mEtConfirmNewPwd`, so the
        // change goes from 123456 to 222222.
        change.text(R.id.mEtPwd, "123456")
        change.text(R.id.mEtConfirmNewPwd, "222222")
        change.click(R.id.mTvNext)
        standIn.waitFor("changed") { a.financePwd == md5("222222") }

        change.click(R.id.mTvForgetPay)
        val sendAgain = standIn.next<SendCodeAct>(change)
        // Codes from the first verification are cleared, so the only code on record is the one
        // this step sends.
        standIn.server.state.codes.clear()
        sendAgain.verifyByCode(a.mobile)
        val reset = standIn.next<SetPayPwdAct>(sendAgain)
        reset.findViewById<PayPwdEditText>(R.id.mEtPayPwd).setText("333333")
        reset.click(R.id.mTvNext)
        standIn.waitFor("reset") { a.financePwd == md5("333333") }
    }

    @Test
    fun phoneChangeBySmsLogsTheUserOut() {
        val a = standIn.logIn()
        val settings = settings()
        settings.click(R.id.mRlPhone)
        val send = standIn.next<SendCodeAct>(settings)
        send.verifyByCode(a.mobile)
        val change = standIn.next<ChangeMobileAct>(send)
        change.text(R.id.mEtMobile, "0177777777")
        change.click(R.id.mTvSend)
        change.text(R.id.mEtSmsCode, standIn.codeFor("0177777777"))
        change.click(R.id.mTvNext)
        val login = standIn.next<LoginAct3>(change)
        // The login screen must be opened with `login_type` 2, and the changed number, the empty
        // token and the empty session list show the user was logged out.
        assertEquals(2, login.intent.getIntExtra("login_type", 0))
        assertEquals("0177777777", a.mobile)
        assertEquals("", MyApp.mToken)
        assertTrue(standIn.server.state.sessions.isEmpty())
    }

    @Test
    fun phoneChangeByLoginPasswordLogsTheUserOut() {
        val a = standIn.logIn()
        // The screen is opened with an empty `SERIAL` extra; its nav button leads to the password
        // route instead of SMS.
        val change = open<ChangeMobileAct>(ChangeMobileAct.SERIAL to "")
        change.click(R.id.mTvNavNext)
        val byPwd = standIn.next<ChangeMobileByPwdAct>(change)
        byPwd.text(R.id.mEtAccountPwd, "secret1")
        byPwd.text(R.id.mEtMobile, "0166666666")
        byPwd.click(R.id.mTvNext)
        val setNew = standIn.next<SetNewMobileAct>(byPwd)
        // The new number is entered twice: once on the password screen and again where the code is
        // sent.
        setNew.text(R.id.mEtMobile, "0166666666")
        setNew.click(R.id.mTvSend)
        setNew.text(R.id.mEtSmsCode, standIn.codeFor("0166666666"))
        setNew.click(R.id.mTvConfirm)
        standIn.next<LoginAct3>(setNew)
        assertEquals("0166666666", a.mobile)
        assertEquals("", MyApp.mToken)
    }

    @Test
    fun emailAccountBindsAPhone() {
        // The account has only an email, so the bind flow verifies by email before a phone number
        // can be added.
        val a = standIn.logIn(mobile = null, email = "mei@mail.test")
        val settings = settings()
        settings.click(R.id.mRlPhone)
        val bind = standIn.next<BindMobileAct>(settings)
        bind.click(R.id.mTvSend)
        // The first code goes to the email address, because there is no phone yet.
        bind.text(R.id.mEtSmsCode, standIn.codeFor("mei@mail.test"))
        bind.click(R.id.mTvNext)
        val bindNew = standIn.next<BindNewMobileAct>(bind)
        bindNew.text(R.id.mEtMobile, "0155555555")
        bindNew.click(R.id.mTvSend)
        bindNew.text(R.id.mEtSmsCode, standIn.codeFor("0155555555"))
        bindNew.click(R.id.mTvConfirm)
        standIn.waitFor("bound") { bindNew.isFinishing }
        assertEquals("0155555555", a.mobile)
        assertTrue(MyApp.has_mobile)
        // Passing the bind result back must also close the first bind screen.
        returnResult(bind, bindNew)
        assertTrue(bind.isFinishing)
    }
}
