/*
 * Robolectric tests that walk the after-sale flow through the real screens while reading and
 * changing the order book held by standIn's server. Each test builds a paid order through the book
 * and opens GoodsOrderDetailAct. It then follows the intents each screen starts: next() turns the
 * intent a screen started for a result into the following activity. Assertions check both views
 * and the item and order status strings kept by the book. Each test waits on the request log or on
 * a status before it reads a result, because answers arrive asynchronously.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.StandInRule
import app.sytadex.shop.releaseSubscribers
import app.sytadex.shop.server.Order
import app.sytadex.shop.server.markPaid
import app.sytadex.shop.server.sellerAnswer
import app.sytadex.shop.server.shipOrder
import app.sytadex.shop.tap
import app.sytadex.shop.tapRow
import app.sytadex.shop.ui.fragment.MyGoodsOrderFrag
import app.sytadex.shop.ui.fragment.ReturnGoodsFrag
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AfterSaleTest {
    @get:Rule val standIn = StandInRule()

    /**
     * Runs releaseSubscribers before every test, ahead of any screen the test builds.
     */
    @Before fun quietBus() = releaseSubscribers()
    /**
     * A getter, so every use reads the orders of the server standIn holds at that moment.
     */
    private val book get() = standIn.server.state.orders

    /** A paid order of one phone case, on the account's default address. */
    private fun paidOrder(): Order {
        val a = standIn.logIn()
        val ad = book.saveAddress(a, null, mapOf("name" to "Ana", "mobile" to "123456789", "country_id" to "1"), true)
        // markPaid is applied to the order that create returns, so the detail screen first loads
        // it already paid.
        return book.create(a, listOf(100901 to 1), ad, null, null, null, "", "k").also { standIn.server.markPaid(it.id) }
    }

    /** Opens the order's detail and taps its item's after-sale button; returns the detail screen. */
    private fun afterSaleFromDetail(order: Order): GoodsOrderDetailAct {
        val detail = Robolectric.buildActivity(GoodsOrderDetailAct::class.java,
            Intent(RuntimeEnvironment.getApplication(), GoodsOrderDetailAct::class.java).putExtra("order_id", order.id)).setup().get()
        val items = detail.findViewById<RecyclerView>(R.id.mRvOrder)
        // tapRow on row 0 needs the adapter filled, which only happens after the detail answer
        // arrives.
        standIn.waitFor("order items") { items.adapter?.itemCount == 2 } // the item and the footer
        tapRow(items, 0, R.id.mTvRefundOrReturn)
        return detail
    }

    /**
     * Only activities started for a result are seen here. Building from the very intent that was
     * started carries its extras, such as the order or item id, into the next screen.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val started = shadowOf(from).nextStartedActivityForResult.intent
        assertEquals(type.name, started.component!!.className)
        return Robolectric.buildActivity(type, started).setup().get()
    }

    private fun chooseFirstReason(apply: ApplyRefundAct, list: String) {
        // Waits for a logged "<list> -> 1" so the reason dialog has entries before it opens.
        standIn.waitFor("reasons") { standIn.server.requestLog.any { "$list -> 1" in it } }
        tap(apply.findViewById(R.id.mLlRefund))
        // Confirms the reason dialog as it opens, taking the reason it has selected.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvConfirm))
    }

    /**
     * Reads the latest AlertDialog, so each caller first waits until the dialog exists.
     */
    private fun yes() = tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE))

    @Test
    fun refundBeforeShippingThenCancelIt() {
        standIn.startToMain()
        val order = paidOrder()
        val detail = afterSaleFromDetail(order)
        val apply = next(detail, ApplyRefundAct::class.java)
        // The refund shown is the order's whole actual payment: the currency from MyApp, a space,
        // then the book's money() form of actualCents.
        assertEquals("${MyApp.mCountryCoin} ${book.money(order.actualCents)}", apply.findViewById<TextView>(R.id.mTvRefundAmount).text.toString())
        chooseFirstReason(apply, "refund_reasons/list")
        tap(apply.findViewById(R.id.mTvRefer))
        standIn.waitFor("applied") { ShadowAlertDialog.getLatestAlertDialog() != null }
        yes()
        // A refund request moves both the single item and the order to refund_required.
        assertEquals("refund_required", order.items.single().status)
        assertEquals("refund_required", order.status)

        val refund = next(apply, RefundDetailAct::class.java)
        standIn.waitFor("refund detail") { standIn.server.requestLog.any { "detail_after_sale -> 1" in it } }
        tap(refund.findViewById(R.id.mTvCancel))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvConfirm))
        // Cancelling from RefundDetailAct returns both the item and the order to paid.
        standIn.waitFor("cancelled") { order.items.single().status == "paid" }
        assertEquals("paid", order.status)
    }

    @Test
    fun returnAfterReceiptNeedsAPhotoThenTheGoodsGoBack() {
        standIn.startToMain()
        val order = paidOrder()
        // Shipping and then receiving makes the after-sale button open a choice dialog, unlike the
        // unshipped order in the test above.
        standIn.server.shipOrder(order.id)
        book.receive(order)
        val detail = afterSaleFromDetail(order)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvRefund)) // the after-sale choice: return
        val apply = next(detail, ApplyRefundAct::class.java)
        chooseFirstReason(apply, "return_reasons/list")
        tap(apply.findViewById(R.id.mTvRefer))
        // Without a photo, submitting only shows the upload hint, and no apply_return request
        // reaches the server.
        assertEquals(apply.getString(R.string.hint_upload_cre), ShadowToast.getTextOfLatestToast())
        assertEquals(0, standIn.server.requestLog.count { "apply_return" in it })

        // The 64 bytes give the picker result a real file path.
        val photo = File.createTempFile("damage", ".jpg").apply { writeBytes(ByteArray(64)) }
        val media = LocalMedia().apply { path = photo.path; compressPath = photo.path; mimeType = "image/jpeg" }
        // Calls the screen's onActivityResult by reflection with CHOOSE_REQUEST and RESULT_OK,
        // passing the one photo the way PictureSelector packs its result.
        ApplyRefundAct::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(apply, PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        tap(apply.findViewById(R.id.mTvRefer))
        standIn.waitFor("applied") { order.items.single().status == "return_required" && ShadowAlertDialog.getLatestAlertDialog() != null }
        yes()

        // The seller accepts before ReturnDetailAct is built, so the screen's first load already
        // carries the seller's address.
        standIn.server.sellerAnswer(order.items.single().id, true)
        val back = next(apply, ReturnDetailAct::class.java)
        standIn.waitFor("seller's address") { back.findViewById<TextView>(R.id.mTvAddress).text.isNotEmpty() }
        tap(back.findViewById(R.id.mTvFillLogistics))
        val fill = next(back, FillLogisticsAct::class.java)
        fill.findViewById<EditText>(R.id.mEtLogisticsCompany).setText("Post")
        fill.findViewById<EditText>(R.id.mEtLogisticsNum).setText("P123")
        tap(fill.findViewById(R.id.mTvRefer))
        standIn.waitFor("sent back") { order.items.single().status == "return_delivered" }
        assertEquals("P123", order.items.single().returnNo)
        // A fresh ReturnDetailAct from the same intent loads the state as it is after the courier
        // number was sent.
        val sent = Robolectric.buildActivity(ReturnDetailAct::class.java, back.intent).setup().get()
        standIn.waitFor("the return sent") { sent.findViewById<TextView>(R.id.mTvOrderNo).text.isNotEmpty() }
        tap(sent.findViewById(R.id.mTvLogistics))
        val track = next(sent, LogisticsInfoAct::class.java) // the return's own courier number
        // Expects the label string, a colon, then the return's courier number P123.
        assertEquals(track.getString(R.string.logistics_number) + ":P123", track.findViewById<TextView>(R.id.mTvOrderNum).text.toString())
    }

    @Test
    fun theReturnsListComesBackFromItsFirstPage() {
        standIn.startToMain()
        val a = standIn.logIn()
        val ad = book.saveAddress(a, null, mapOf("name" to "Ana", "mobile" to "123456789", "country_id" to "1"), true)
        // Eleven single-item orders, each with its own last argument and forced into
        // refund_required, with applied times that rise with n.
        val items = (1..11).map { n ->
            book.create(a, listOf(100901 to 1), ad, null, null, null, "", "k$n").items.single()
                .apply { status = "refund_required"; reasonId = 1; appliedAt = "2026-01-${10 + n}" }
        }
        val screen = Robolectric.buildActivity(MyOrderAct::class.java).setup()
        // The returns list is a child fragment of MyGoodsOrderFrag.
        val returns = screen.get().supportFragmentManager.fragments.filterIsInstance<MyGoodsOrderFrag>().single()
            .childFragmentManager.fragments.filterIsInstance<ReturnGoodsFrag>().single()
        // A page holds ten rows, so the eleventh arrives only through onLoadMoreRequested.
        standIn.waitFor("first page") { returns.mAdapter?.data?.size == 10 }
        returns.onLoadMoreRequested()
        standIn.waitFor("second page") { returns.mAdapter?.data?.size == 11 }
        val asked = standIn.server.requestLog.count { "list_after_sale" in it }
        screen.pause().resume() // back from a detail screen
        // Pausing and resuming must send exactly one more list_after_sale request.
        standIn.waitFor("reloaded") { standIn.server.requestLog.count { "list_after_sale" in it } == asked + 1 }
        standIn.settle(500) // its answer
        // The reload replaces the two pages with the first page alone: the ten newest items,
        // newest first, so item 11 down to item 2.
        assertEquals(items.reversed().take(10).map { it.id }, returns.mAdapter!!.data.map { it.id })
    }
}
