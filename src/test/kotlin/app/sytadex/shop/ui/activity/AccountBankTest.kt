/*
 * Drives the bank-card screens against standIn's server. The first test binds a card through
 * BankBindAct and the bank list, sees it listed in MyBankAct, and unbinds it only after the right
 * payment password. The second test seeds a card on the server and checks how BankDetailAct shows
 * it. The server's accountBook is read next to the screens to confirm that each step changed it.
 */
package app.sytadex.shop.ui.activity

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.bean.MyBankBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.open
import app.sytadex.shop.returnResult
import app.sytadex.shop.row
import app.sytadex.shop.server.StandInServer.Companion.md5
import app.sytadex.shop.tap
import app.sytadex.shop.waitForToast
import app.sytadex.shop.widget.PayPwdEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Bank cards: bind with the bank picker, list, unbind behind the payment password, detail. */
@RunWith(RobolectricTestRunner::class)
class AccountBankTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun cardIsBoundListedAndUnboundOnlyWithThePaymentPassword() {
        val a = standIn.logIn()
        // Stored as md5 through the server's companion helper; "123456" is the password typed at
        // the unbind that succeeds below.
        a.financePwd = md5("123456")
        // Kept as a reference, so the later asserts see the cards that the app's calls add and
        // remove.
        val cards = standIn.server.state.accountBook.bankCards
        val myBank = open<MyBankAct>()
        myBank.findViewById<android.view.View>(R.id.mCardAdd).performClick()
        val bind = standIn.next<BankBindAct>(myBank)
        bind.findViewById<EditText>(R.id.mEtOtherCardNum).setText("5123456789012345")
        bind.findViewById<EditText>(R.id.mOtherName).setText("Tan Mei Ling")
        bind.findViewById<TextView>(R.id.mTvSubmit).performClick()
        // Submitting before a bank is picked is refused with this toast, and no card is bound yet.
        standIn.waitForToast("please choose a bank")
        bind.findViewById<android.view.View>(R.id.mBankSel).performClick()
        val banks = standIn.next<BaniListAct>(bind)
        standIn.waitFor("banks") { (banks.mAdapter?.data?.size ?: 0) > 0 }
        banks.row(0).performClick()
        // -1 is Activity.RESULT_OK: picking a row finishes the list with a result, which
        // returnResult then delivers to bind so it shows the bank name.
        assertEquals(-1, org.robolectric.Shadows.shadowOf(banks).resultCode)
        returnResult(bind, banks)
        assertEquals("Maybank", bind.findViewById<TextView>(R.id.mTvOtherBank).text.toString())
        bind.findViewById<TextView>(R.id.mTvSubmit).performClick()
        standIn.waitFor("bound") { bind.isFinishing }
        assertEquals("Maybank", cards.single().bank!!.name)
        // Passing bind's result back to MyBankAct is what triggers the reload the next wait polls
        // for.
        returnResult(myBank, bind)
        standIn.waitFor("card listed") { myBank.mAdapter?.data?.size == 1 }

        myBank.row(0).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.mUnBind).performClick()
        // A var, because the second unbind attempt opens a new password dialog that must be
        // fetched again.
        var pay = ShadowDialog.getLatestDialog()
        pay.findViewById<PayPwdEditText>(R.id.mEtPayPwd).setText("000000")
        pay.findViewById<TextView>(R.id.mTvConfirm).performClick()
        standIn.waitForToast("wrong payment password")
        // A wrong payment password leaves the card on the server.
        assertEquals(1, cards.size)
        myBank.row(0).tap()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.mUnBind).performClick()
        pay = ShadowDialog.getLatestDialog()
        pay.findViewById<PayPwdEditText>(R.id.mEtPayPwd).setText("123456")
        pay.findViewById<TextView>(R.id.mTvConfirm).performClick()
        standIn.waitFor("unbound") { myBank.mAdapter?.data?.isEmpty() == true }
        assertTrue(cards.isEmpty())
    }

    @Test
    fun cardDetailShowsTheBoundCard() {
        val a = standIn.logIn()
        // Seeds a card whose bank is the second seeded bank, which the detail screen must name
        // CIMB Bank.
        standIn.server.state.accountBook.addCard(a, "6222020200112233", "", "Tan", standIn.server.state.seed.banks[1])
        val mine = MutableLiveData<BaseResponse<MyBankBean>>()
        // A separate repository with a throwaway load state, used only to fetch the card in the
        // form the app passes to BankDetailAct.
        ApiRepository(MutableLiveData()).getMyBank(mine)
        standIn.waitFor("my card") { mine.value != null }
        val detail = open<BankDetailAct>(BankDetailAct.BEAN to mine.value!!.data!!)
        assertEquals("CIMB Bank", detail.findViewById<TextView>(R.id.mTvBankName).text.toString())
        // Only the last four digits of 6222020200112233 stay visible, so 2233 follows three masked
        // groups.
        assertEquals("**** **** **** 2233", detail.findViewById<TextView>(R.id.mTvNum).text.toString())
        detail.findViewById<TextView>(R.id.mTvChange).performClick()
        // The test ends by expecting the Change button to start BankBindAct.
        standIn.next<BankBindAct>(detail)
    }
}
