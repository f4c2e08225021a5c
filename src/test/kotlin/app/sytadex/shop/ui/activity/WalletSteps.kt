package app.sytadex.shop.ui.activity

import android.app.Dialog
import android.view.View
import app.sytadex.shop.StandInRule
import app.sytadex.shop.server.Account
import app.sytadex.shop.server.StandInServer
import app.sytadex.shop.server.WalletBook
import app.sytadex.shop.server.markPaid
import org.robolectric.shadows.ShadowDialog

/** Steps the wallet area's tests share. */
class WalletSteps(private val standIn: StandInRule) {
    private val server get() = standIn.server
    private val tappedAt = HashMap<View, Long>()

    /** An account with a paid recharge and (test hook) the payment password "123456" stored as the app sends it (MD5). */
    fun funded(mobile: String, amount: String, parent: Account? = null, role: String = "normal"): Account =
        server.state.createAccount(mobile, "+60", null, StandInServer.md5("secret1"), 1, parent).also {
            it.financePwd = StandInServer.md5("123456")
            it.role = role
            if (amount != "0") server.markPaid(WalletBook.RECHARGE, server.state.wallet.recharge(it, amount).id)
        }

    /** A tap; checkSingleClick drops a second tap on the same view within 500 ms. */
    fun tap(v: View) {
        tappedAt[v]?.let { Thread.sleep((it + 550 - System.currentTimeMillis()).coerceAtLeast(0)) }
        tappedAt[v] = System.currentTimeMillis()
        v.performClick()
    }

    inline fun <reified T : Dialog> shown(): T = ShadowDialog.getShownDialogs().filterIsInstance<T>().last()
}
