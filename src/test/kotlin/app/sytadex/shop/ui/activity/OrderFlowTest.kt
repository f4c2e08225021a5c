/*
 * Robolectric tests of buying and paying. They cover the new and old confirm-order screens, a free
 * help prize, wallet and card payment from the order list, and the order list's cancel, receive,
 * delete, detail and logistics actions. Each test seeds accounts, addresses and orders straight
 * into the server's order book and opens screens through the open helper. It then taps through
 * them and checks both the views and the server-side Order objects, whose status and cents fields
 * change as the screens call the server. The server's requestLog shows whether a given call was
 * made.
 */
package app.sytadex.shop.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.releaseSubscribers
import app.sytadex.shop.server.Account
import app.sytadex.shop.server.Order
import app.sytadex.shop.server.givePrize
import app.sytadex.shop.server.shipOrder
import app.sytadex.shop.server.markPaid
import app.sytadex.shop.tap
import app.sytadex.shop.tapRow
import app.sytadex.shop.ui.fragment.ChildGoodsOrderFrag
import app.sytadex.shop.ui.fragment.MyGoodsOrderFrag
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.widget.CouponPop
import app.sytadex.shop.widget.PayMethodDialog
import app.sytadex.shop.widget.PayMethodV2Dialog
import app.sytadex.shop.widget.ScorePswDialog
import app.sytadex.shop.widget.WalletPayDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrderFlowTest {
    @get:Rule val standIn = StandInRule()

    @Before fun quietBus() = releaseSubscribers()
    /**
     * A getter rather than a stored value, so each use reads the current server state; a field
     * initialiser would run at construction, before the rule has set anything up.
     */
    private val book get() = standIn.server.state.orders

    /**
     * Passes true as the last argument to saveAddress. The card part of the first test relies on
     * this address showing on a new confirm screen without being picked.
     */
    private fun address(a: Account) = book.saveAddress(a, null,
        mapOf("name" to "Ana", "mobile" to "123456789", "country_id" to "1", "state" to "Selangor", "city" to "Shah Alam"), true)

    /**
     * Uses the account's default address and creates one only when there is none. The last
     * argument becomes, for example, test100901.
     */
    private fun order(a: Account, skuId: Int = 100901, amount: Int = 1): Order =
        book.create(a, listOf(skuId to amount), book.defaultAddress(a) ?: address(a), null, null, null, "", "test$skuId")

    /**
     * Int values go in as int extras and every other value as its toString. For example, "help" to
     * true arrives as the string "true", while "order_id" to made.id stays an int.
     */
    private inline fun <reified T : android.app.Activity> open(vararg extras: Pair<String, Any>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /**
     * Goes through the child fragments of the single MyGoodsOrderFrag and picks the first whose
     * order_stat argument equals tab; first throws NoSuchElementException if no tab matches.
     */
    private fun orderList(act: MyOrderAct, tab: Int): ChildGoodsOrderFrag =
        act.supportFragmentManager.fragments.filterIsInstance<MyGoodsOrderFrag>().single().childFragmentManager.fragments
            .filterIsInstance<ChildGoodsOrderFrag>().first { it.requireArguments().getInt("order_stat") == tab }

    @Test
    fun buyNowNeedsAnAddressThenTakesTheCouponAndTheBalanceWithThePassword() {
        standIn.startToMain()
        // 100_00 cents is a balance of 100.00.
        val a = standIn.logIn(payPwd = "123456").apply { balanceCents = 100_00 }
        val templates = standIn.server.state.seed.coupon_templates
        // fiveOff comes from the one template with no minimum spend; underThreshold comes from the
        // first template needing 100.0, above this order's subtotal.
        val fiveOff = book.grant(a, templates.single { it.min_cost == 0.0 })
        val underThreshold = book.grant(a, templates.first { it.min_cost == 100.0 })
        // The subtotal is 59.80.
        val act = open<ConfirmOrderActV2>("sku_id" to "100301", "amount" to "2") // 2 x 29.90
        standIn.waitFor("no default address: 612") { act.findViewById<View>(R.id.mTvClickAddAddress).visibility == View.VISIBLE }
        // The subtotal of 59.80 less the 5.00 coupon gives 54.80; the order detail later shows
        // that coupon as RM 5.00.
        standIn.waitFor("preview") { act.findViewById<TextView>(R.id.mTvPayPrice).text.toString() == "54.80" } // first coupon taken
        tap(act.findViewById(R.id.mTvPay))
        // Paying with no address chosen must not reach the create call, so the log holds no
        // create_by_sku entry.
        assertEquals(0, standIn.server.requestLog.count { "v2_orders/create_by_sku" in it })

        tap(act.findViewById(R.id.mTvClickAddAddress))
        val pick = shadowOf(act).nextStartedActivityForResult
        assertEquals(AddressListAct::class.java.name, pick.intent.component!!.className)
        val ad = address(a)
        // Hands back the result that AddressListAct would return, carrying the id of the address
        // just saved, and the screen then shows the address block.
        shadowOf(act).receiveResult(pick.intent, ActResConst.RESULT_SELECT_ADDRESS, Intent().putExtra("address", AddressBean(id = ad.id, name = "Ana")))
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.mLlHasAddress).visibility)

        tap(act.findViewById(R.id.mRelCoupon))
        val pop = act.supportFragmentManager.fragments.filterIsInstance<CouponPop>().single()
        // Coupon ids are compared as strings, hence toString on the granted ids.
        assertEquals(listOf(fiveOff.id.toString()), pop.coupons.available.map { it.id })
        // The 100.0-minimum coupon is listed but unavailable, because 59.80 does not reach it.
        assertEquals(listOf(underThreshold.id.toString()), pop.coupons.unavailable.map { it.id })
        pop.dismiss()

        act.findViewById<EditText>(R.id.mEdRemark).setText("leave at the door")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)) // the switch is re-enabled after a second
        tap(act.findViewById(R.id.mSwitchScore))
        // Switching the balance on fills in the whole payable 54.80, so the balance covers the
        // full price.
        assertEquals("54.80", act.findViewById<EditText>(R.id.mEdtScore).text.toString())
        tap(act.findViewById(R.id.mTvPay))
        val pwd = ShadowDialog.getLatestDialog() as ScorePswDialog
        // Entering the six digits is enough to submit; no confirm tap follows before the wait for
        // MyOrderAct.
        pwd.findViewById<EditText>(R.id.mEtPayPwd).setText("123456")
        standIn.waitFor("my orders") { shadowOf(act).peekNextStartedActivity()?.component?.className == MyOrderAct::class.java.name }
        val made = book.ordersOf(a).single()
        assertEquals("paid", made.status)
        assertEquals("leave at the door", made.remark)
        // 100.00 less 54.80 leaves 45.20.
        assertEquals(100_00L - 54_80L, a.balanceCents)
        // Using the coupon in the order marks it used on the server.
        assertEquals("used", fiveOff.state())
        val madeDetail = open<GoodsOrderDetailAct>("order_id" to made.id)
        standIn.waitFor("order detail") { madeDetail.findViewById<TextView>(R.id.mTvOrderNumber).text.toString() == made.tradeNo }
        assertEquals("RM 5.00", madeDetail.findViewById<TextView>(R.id.mTvCoupon).text.toString())

        // outside China, by credit card: the order is made unpaid and its card payment page opens
        val byCard = open<ConfirmOrderActV2>("sku_id" to "100301", "amount" to "1")
        // No address is picked here, so the default saved earlier must load by itself, and the
        // single item costs 29.90.
        standIn.waitFor("address and preview") {
            byCard.findViewById<TextView>(R.id.mTvName).text.toString() == "Ana" && byCard.findViewById<TextView>(R.id.mTvPayPrice).text.toString() == "29.90"
        }
        tap(byCard.findViewById(R.id.mTvPay))
        val methods = ShadowDialog.getLatestDialog() as PayMethodV2Dialog
        assertEquals(View.VISIBLE, methods.findViewById<View>(R.id.mTvCreditCardPay).visibility)
        // Choose the credit card first, then confirm with the dialog's pay button.
        tap(methods.findViewById(R.id.mTvCreditCardPay))
        tap(methods.findViewById(R.id.mTvPay))
        standIn.waitFor("the card page") { shadowOf(byCard).peekNextStartedActivity()?.component?.className == PayWebAct::class.java.name }
        // last() is taken as the order just created, the second for this account.
        val unpaid = book.ordersOf(a).last()
        assertEquals("under_pay", unpaid.status)
        assertEquals("credit_pay", unpaid.payPlat)
        // The card page URL carries the session token and the new order's id.
        assertTrue(shadowOf(byCard).nextStartedActivity.getStringExtra("web_url")!!.endsWith("/ocean_payments/credit_pay?session_token=${MyApp.mToken}&order_type=Order&order_id=${unpaid.id}"))

        // tried again with 20.00 from the wallet: a new order carries that part
        tap(byCard.findViewById(R.id.mSwitchScore))
        byCard.findViewById<EditText>(R.id.mEdtScore).setText("20.00")
        tap(byCard.findViewById(R.id.mTvPay))
        (ShadowDialog.getLatestDialog() as ScorePswDialog).findViewById<EditText>(R.id.mEtPayPwd).setText("123456")
        // Three orders now exist: the paid one, the unpaid card order, and this new one.
        standIn.waitFor("the wallet part") { book.ordersOf(a).size == 3 }
        // 20.00 comes from the wallet and the remaining 29.90 less 20.00, that is 9.90, is left to
        // pay.
        assertEquals(20_00L to 9_90L, book.ordersOf(a).last().let { it.balanceCents to it.costCents })
    }

    @Test
    fun oldFlowCreatesAnUnpaidOrderAndOffersTheCountrysPayMethods() {
        standIn.startToMain()
        val a = standIn.logIn()
        address(a)
        // Unlike the V2 screen, this one is given int extras.
        val act = open<ConfirmOrderAct>("sku_id" to 100901, "amount" to 2)
        // 2 x 19.90 gives 39.8, shown without a trailing zero.
        standIn.waitFor("preview") { act.findViewById<TextView>(R.id.mTvTotalPrice).text.toString() == "RM 39.8" }
        standIn.waitFor("address") { act.findViewById<TextView>(R.id.mTvName).text.toString() == "Ana" }
        tap(act.findViewById(R.id.mTvPay))
        standIn.waitFor("pay methods") { ShadowDialog.getLatestDialog() is PayMethodDialog }
        val pay = ShadowDialog.getLatestDialog()
        // The old flow creates the order unpaid before the payment dialog appears.
        assertEquals("under_pay", book.ordersOf(a).single().status)
        assertEquals(View.GONE, pay.findViewById<View>(R.id.mTvAlipay).visibility) // Malaysia: no Alipay/WeChat
        assertEquals(View.VISIBLE, pay.findViewById<View>(R.id.mTvCreditCardPay).visibility)
    }

    @Test
    fun aHelpPrizeIsOrderedForFreeOnce() {
        standIn.startToMain()
        val a = standIn.logIn()
        address(a)
        val prize = standIn.server.givePrize(a, "help", 101101)
        // Through open, true is sent as the string "true" and the prize id as a string.
        val act = open<ConfirmOrderAct>("help" to true, "help_id" to prize.id.toString())
        standIn.waitFor("preview") { act.findViewById<TextView>(R.id.mTvTotalPrice).text.toString() == "RM 0.0" }
        standIn.waitFor("address") { act.findViewById<TextView>(R.id.mTvName).text.toString() == "Ana" }
        tap(act.findViewById(R.id.mTvPay))
        standIn.waitFor("my orders") { shadowOf(act).peekNextStartedActivity()?.component?.className == MyOrderAct::class.java.name }
        val made = book.ordersOf(a).single()
        // The prize order is paid at zero cost with no payment dialog, going straight to
        // MyOrderAct.
        assertEquals("paid" to 0L, made.status to made.costCents)
        // The server links the prize to the order it produced.
        assertEquals(made.id, prize.orderId)
        open<ConfirmOrderAct>("help" to true, "help_id" to prize.id.toString())
        // A second opening with the same prize is checked only through the logged pre-create call
        // and its result.
        standIn.waitFor("claimed") { "GET orders/pre_create_by_help -> 0" in standIn.server.requestLog }
    }

    @Test
    fun walletPaysAnOrderFromTheListWithTheRightPasswordOnly() {
        standIn.startToMain()
        // 30_00 cents is a balance of 30.00.
        val a = standIn.logIn(payPwd = "123456", email = "ana@example.com").apply { balanceCents = 30_00 }
        val dear = order(a, 101101) // 299.00: more than the balance
        val cheap = order(a) // 19.90
        val act = open<MyOrderAct>("nav_index" to 1)
        val list = orderList(act, 1)
        standIn.waitFor("orders to pay") { list.mAdapter?.data?.size == 2 }
        val rv = list.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)

        tapRow(rv, 1, R.id.mTvPayNow) // the older, dearer order
        var dialog = ShadowDialog.getLatestDialog()
        // 299.00 exceeds 30.00, so the wallet option shows the insufficient-balance text and is
        // disabled.
        standIn.waitFor("balance check") { dialog.findViewById<TextView>(R.id.mTvWalletPay).text.toString() == act.getString(R.string.Insufficient_balance) }
        assertFalse(dialog.findViewById<View>(R.id.mTvWalletPay).isEnabled)
        tap(dialog.findViewById(R.id.mTvRmsPay)) // outside China, by RMS: its MOLPay payment opens for the order's cost
        tap(dialog.findViewById(R.id.mTvPay))
        standIn.waitFor("MOLPay") { shadowOf(act).peekNextStartedActivity()?.component?.className == com.molpay.molpayxdk.MOLPayActivity::class.java.name }
        val molpay = shadowOf(act).nextStartedActivityForResult
        assertEquals(9999, molpay.requestCode)
        // The amount is passed as a two-decimal string in the paymentDetails map.
        assertEquals("299.00", (molpay.intent.getSerializableExtra("paymentDetails") as Map<*, *>)["mp_amount"])
        // Starting MOLPay leaves the order unpaid.
        assertEquals("under_pay", dear.status)

        tapRow(rv, 0, R.id.mTvPayNow)
        dialog = ShadowDialog.getLatestDialog()
        // 19.90 fits within 30.00, so the wallet option becomes enabled once the balance check
        // finishes.
        standIn.waitFor("wallet enabled") { dialog.findViewById<View>(R.id.mTvWalletPay).isEnabled }
        tap(dialog.findViewById(R.id.mTvWalletPay))
        tap(dialog.findViewById(R.id.mTvPay))
        val wallet = ShadowDialog.getLatestDialog() as WalletPayDialog
        wallet.findViewById<EditText>(R.id.mEtPayPwd).setText("654321")
        standIn.waitFor("refused") { ShadowToast.getTextOfLatestToast() == "wrong payment password" }
        // A wrong password changes nothing on the server.
        assertEquals("under_pay", cheap.status)
        wallet.findViewById<EditText>(R.id.mEtPayPwd).setText("123456")
        standIn.waitFor("paid") { shadowOf(act).peekNextStartedActivity()?.component?.className == PaymentSuccessAct::class.java.name }
        assertEquals("paid", cheap.status)
        // 30.00 less 19.90 leaves 10.10.
        assertEquals(30_00L - 19_90L, a.balanceCents)
        assertEquals("under_pay", dear.status)
    }

    @Test
    fun myOrdersCancelReceiveDeleteDetailAndLogistics() {
        standIn.startToMain()
        val a = standIn.logIn()
        val unpaid = order(a)
        val shippedMeanwhile = order(a, 100501)
        // Paid and shipped before the list loads, so its row offers logistics and receipt.
        val onTheWay = order(a, 101001).also { standIn.server.markPaid(it.id); standIn.server.shipOrder(it.id) }
        val act = open<MyOrderAct>()
        val list = orderList(act, 0)
        standIn.waitFor("all orders") { list.mAdapter?.data?.size == 3 }
        val rv = list.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Row indexes are looked up by id on every call, because actions change or remove rows in
        // the adapter.
        fun row(o: Order) = list.mAdapter!!.data.indexOfFirst { it.id == o.id }
        fun yes() = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Shipped after the list loaded, so the row still shows cancel from its earlier status and
        // only the server can refuse.
        standIn.server.markPaid(shippedMeanwhile.id)
        standIn.server.shipOrder(shippedMeanwhile.id) // the row still offers cancel
        tapRow(rv, row(shippedMeanwhile), R.id.mTvCancelOrder); yes()
        standIn.waitFor("refused") { ShadowToast.getTextOfLatestToast() == "this order can no longer be cancelled" }
        // shipOrder leaves this order in the delivered status, which cancel cannot undo.
        assertEquals("delivered", shippedMeanwhile.status)

        tapRow(rv, row(unpaid), R.id.mTvCancelOrder); yes()
        // The wait needs both the server order and a list row to show cancelled.
        standIn.waitFor("cancelled") { unpaid.status == "cancelled" && list.mAdapter!!.data.any { it.status == "cancelled" } }

        tapRow(rv, row(onTheWay), R.id.mTvCheckLogistics)
        val logistics = shadowOf(act).nextStartedActivity
        assertEquals(LogisticsInfoAct::class.java.name, logistics.component!!.className)
        // The captured intent is used to build the logistics screen, which must load two route
        // entries.
        val track = Robolectric.buildActivity(LogisticsInfoAct::class.java, logistics).setup().get()
        standIn.waitFor("routes") { track.mAdapter?.data?.size == 2 }

        tapRow(rv, row(onTheWay), R.id.mTvConfirmReceipt); yes()
        standIn.waitFor("received") { onTheWay.status == "received" && list.mAdapter!!.data.any { it.status == "received" } }
        tapRow(rv, row(onTheWay), R.id.mTvToDelete)
        // Delete confirms through the app's own dialog button, not an AlertDialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvConfirm))
        standIn.waitFor("deleted") { list.mAdapter!!.data.none { it.id == onTheWay.id } }
        // Deleting sets a flag on the server order rather than removing it from the book.
        assertTrue(onTheWay.deleted)

        // Without a view id, tapRow taps the row itself, which opens the detail for a result.
        tapRow(rv, row(unpaid))
        val detail = shadowOf(act).nextStartedActivityForResult.intent
        assertEquals(unpaid.id, detail.getIntExtra("order_id", 0))
        val screen = Robolectric.buildActivity(GoodsOrderDetailAct::class.java, detail).setup().get()
        standIn.waitFor("detail") { screen.findViewById<TextView>(R.id.mTvOrderNumber).text.toString() == unpaid.tradeNo }
    }
}
