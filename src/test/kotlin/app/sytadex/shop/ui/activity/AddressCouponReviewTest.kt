/*
 * Tests address entry and selection, buying coupons with coins and reviewing received goods. The
 * class starts activities itself through `open` and `next`, and because Robolectric does not
 * deliver activity results, it passes them back by hand with `receiveResult`. Address forms pick a
 * country through `pickCountry` and choose each region level through `submitPicker`, which accepts
 * the first item of each wheel. Review tests build a received order on the server with
 * `reviewFromTheOrderList` and then drive the review screen. Results are checked against the
 * server's order book.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.releaseSubscribers
import app.sytadex.shop.rowView
import app.sytadex.shop.server.markPaid
import app.sytadex.shop.server.shipOrder
import app.sytadex.shop.tap
import app.sytadex.shop.tapRow
import app.sytadex.shop.ui.fragment.ChildGoodsOrderFrag
import app.sytadex.shop.ui.fragment.MyCouponsFrag
import app.sytadex.shop.ui.fragment.MyGoodsOrderFrag
import app.sytadex.shop.utils.ActResConst
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddressCouponReviewTest {
    @get:Rule val standIn = StandInRule()

    /**
     * Runs before each test in this class.
     */
    @Before fun quietBus() = releaseSubscribers()
    /**
     * A getter, so every use reads `standIn.server.state.orders` again rather than keeping one
     * reference.
     */
    private val book get() = standIn.server.state.orders

    /**
     * Creates, starts and resumes the activity; with no intent given, it starts from a bare intent
     * for the type.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Screens started for a result are checked first; if there is none, the plain started
        // intent is used. If neither exists, the `component!!` on the next line fails.
        val started = shadowOf(from).nextStartedActivityForResult?.intent ?: shadowOf(from).nextStartedActivity
        // The started screen must be exactly `type`; otherwise the test fails here instead of
        // later on the wrong screen.
        assertEquals(type.name, started.component!!.className)
        return open(type, started)
    }

    /** Submits the picker dialog (its wheels stay on their first items). */
    private fun submitPicker() {
        // Depth-first search of the view tree for the first TextView whose text equals the app's
        // confirm string; it returns null when none is found.
        fun find(v: View): View? = if (v is TextView && v.text == v.context.getString(R.string.confirm)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The search starts from the dialog window's decor view, and `!!` makes the test fail if
        // no confirm button exists.
        tap(find((ShadowDialog.getLatestDialog() as Dialog).window!!.decorView)!!)
    }

    private fun pickCountry(form: AddNewAddressAct, json: String) {
        tap(form.findViewById(R.id.mLlCountry))
        // The country screen is never really opened; the intent it would use is read so that the
        // chosen country can be returned on it.
        val picker = shadowOf(form).nextStartedActivityForResult.intent
        // The JSON is parsed into a `CountryBean` and sent back under `country_data` with
        // `RESULT_GET_COUNTRY`, as if the user had picked it.
        shadowOf(form).receiveResult(picker, ActResConst.RESULT_GET_COUNTRY, Intent().putExtra("country_data", Gson().fromJson(json, CountryBean::class.java)))
    }

    /** A received order of one of each sku, its review screen opened from the order list. */
    private fun reviewFromTheOrderList(vararg skus: Int): Pair<app.sytadex.shop.server.Order, GoodsReviewAct> {
        // The flow to the main screen runs before login, as in the other tests that need the app's
        // country.
        standIn.startToMain()
        val a = standIn.logIn()
        // The order needs a default address, with `country_id` 1.
        val ad = book.saveAddress(a, null, mapOf("name" to "Ana", "mobile" to "123456789", "country_id" to "1"), true)
        // Each sku becomes an item with quantity 1, so two skus give a two-row review screen.
        val order = book.create(a, skus.map { it to 1 }, ad, null, null, null, "", "k")
        // The order is paid, shipped and received in that order, so it shows under the list that
        // has `order_stat` 0 with a review button.
        standIn.server.markPaid(order.id); standIn.server.shipOrder(order.id); book.receive(order)
        val orders = open(MyOrderAct::class.java)
        // Only the child fragment whose `order_stat` argument is 0 is used; `single` and `first`
        // fail the test if the expected fragments are missing.
        val list = orders.supportFragmentManager.fragments.filterIsInstance<MyGoodsOrderFrag>().single().childFragmentManager.fragments
            .filterIsInstance<ChildGoodsOrderFrag>().first { it.requireArguments().getInt("order_stat") == 0 }
        standIn.waitFor("orders") { list.mAdapter?.data?.size == 1 }
        tapRow(list.requireView().findViewById(R.id.mRecyclerView), 0, R.id.mTvToReview)
        return order to next(orders, GoodsReviewAct::class.java)
    }

    @Test
    fun addressesAddedThroughTheLocationChainSetDefaultDeleteAndPick() {
        standIn.startToMain()
        val a = standIn.logIn()
        val order = open(ConfirmOrderActV2::class.java, Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActV2::class.java)
            .putExtra("sku_id", "100301").putExtra("amount", "1"))
        // Without a saved address, the order screen shows the add prompt; the chain below depends
        // on starting from it.
        standIn.waitFor("no address yet") { order.findViewById<View>(R.id.mTvClickAddAddress).visibility == View.VISIBLE }
        tap(order.findViewById(R.id.mTvClickAddAddress))
        val pick = shadowOf(order).nextStartedActivityForResult.intent
        // The list is opened with the order's own intent, so it behaves as a picker and returns
        // the chosen address.
        val list = open(AddressListAct::class.java, pick) // the picker
        tap(list.findViewById(R.id.mTvAddAddress))
        val add = shadowOf(list).nextStartedActivityForResult.intent
        val form = open(AddNewAddressAct::class.java, add)
        pickCountry(form, """{"id":"1","code":"MY","name":"Malaysia","area_code":"+60"}""")
        val levels = form.findViewById<LinearLayout>(R.id.mLinAdd)
        // Each region level adds one child to `mLinAdd`: one child after the country, two after a
        // state is picked.
        standIn.waitFor("states") { levels.childCount == 1 }
        tap(levels.getChildAt(0)); submitPicker() // Selangor
        standIn.waitFor("cities") { levels.childCount == 2 }
        tap(levels.getChildAt(1)); submitPicker() // Shah Alam
        // The postcode row appears only after the city is picked.
        standIn.waitFor("postcodes") { form.findViewById<View>(R.id.mLinPost).visibility == View.VISIBLE }
        tap(form.findViewById(R.id.mTvPostalCode)); submitPicker()
        form.findViewById<EditText>(R.id.mEtName).setText("Ana")
        form.findViewById<EditText>(R.id.mEtMobile).setText("123456789")
        form.findViewById<EditText>(R.id.mEtApartment).setText("12 Jalan 1")
        tap(form.findViewById(R.id.mTvAddAddress))
        standIn.waitFor("saved") { shadowOf(form).resultCode == ActResConst.RESULT_ADD_NEW_ADDRESS }
        val first = book.addressesOf(a).single()
        // The first items of each wheel must be stored as state Selangor, city Shah Alam and
        // postcode 40000.
        assertEquals(mapOf("state" to "Selangor", "city" to "Shah Alam", "postcode" to "40000"), first.fields.filterKeys { it in setOf("state", "city", "postcode") })
        assertTrue(first.isDefault) // the first address is the default
        // The form's result is passed to the list, and the list must answer by returning
        // `RESULT_SELECT_ADDRESS` on its own.
        shadowOf(list).receiveResult(add, ActResConst.RESULT_ADD_NEW_ADDRESS, shadowOf(form).resultIntent) // the new address goes back to the order
        assertEquals(ActResConst.RESULT_SELECT_ADDRESS, shadowOf(list).resultCode)
        // The list's result completes the chain, and the order screen shows the new address's
        // name.
        shadowOf(order).receiveResult(pick, ActResConst.RESULT_SELECT_ADDRESS, shadowOf(list).resultIntent)
        assertEquals("Ana", order.findViewById<TextView>(R.id.mTvName).text.toString())

        // The second address is saved directly on the server, not as default.
        val second = book.saveAddress(a, null, mapOf("name" to "Bo", "mobile" to "987654321", "country_id" to "1"), false)
        val addresses = open(AddressListAct::class.java)
        val rows = addresses.findViewById<RecyclerView>(R.id.mRecyclerView)
        standIn.waitFor("two addresses") { addresses.mAdapter?.data?.size == 2 }
        // Row 1 is the second address.
        tapRow(rows, 1, R.id.mTvSetDefault)
        // Setting it as default must move it to the top of the list.
        standIn.waitFor("default moved") { second.isDefault && addresses.mAdapter?.data?.get(0)?.id == second.id }
        assertFalse(first.isDefault)
        // After the reorder, row 1 holds the first address, so that is the one deleted, leaving
        // only the second.
        tapRow(rows, 1, R.id.mTvDelete)
        standIn.waitFor("deleted") { addresses.mAdapter?.data?.size == 1 }
        assertEquals(listOf(second), book.addressesOf(a))

        // With `is_select`, tapping a row returns it instead of opening it.
        val picker = open(AddressListAct::class.java, Intent(RuntimeEnvironment.getApplication(), AddressListAct::class.java).putExtra("is_select", true))
        standIn.waitFor("list") { picker.mAdapter?.data?.size == 1 }
        tapRow(picker.findViewById(R.id.mRecyclerView), 0, R.id.mLlItem)
        assertEquals(ActResConst.RESULT_SELECT_ADDRESS, shadowOf(picker).resultCode)
        // The returned address is sent as a Serializable `AddressBean` under `address`.
        assertEquals(second.id, (shadowOf(picker).resultIntent.getSerializableExtra("address") as app.sytadex.shop.bean.AddressBean).id)
    }

    @Test
    fun anAbroadAddressIsEditedInPlaceAndKeepsItsRegion() {
        standIn.startToMain()
        val a = standIn.logIn()
        val saved = book.saveAddress(a, null, mapOf("name" to "Ana", "mobile" to "123456789", "country_id" to "1", "state" to "Selangor",
            "city" to "Shah Alam", "street" to "Jalan 1", "apartment" to "12", "postcode" to "40000"), true)
        val list = open(AddressListAct::class.java)
        standIn.waitFor("list") { list.mAdapter?.data?.size == 1 }
        tapRow(list.findViewById(R.id.mRecyclerView), 0, R.id.mIvModify)
        val form = next(list, AddNewAddressAct::class.java)
        form.findViewById<EditText>(R.id.mEtName).setText("Ana Lee")
        tap(form.findViewById(R.id.mTvAddAddress)) // no region level picked again
        standIn.waitFor("saved") { shadowOf(form).resultCode == ActResConst.RESULT_ADD_NEW_ADDRESS }
        // The same saved object is still the only address, so the edit changed it in place instead
        // of adding a new one.
        assertEquals(listOf(saved), book.addressesOf(a))
        // Only the name changed; the region fields must keep their saved values even though no
        // level was picked again.
        assertEquals(listOf("Ana Lee", "Selangor", "Shah Alam", "Jalan 1", "40000"), listOf("name", "state", "city", "street", "postcode").map { saved.fields[it] })
    }

    @Test
    fun aNewAddressStartsInTheAppsCountry() {
        standIn.startToMain()
        standIn.logIn()
        val form = open(AddNewAddressAct::class.java)
        // No country is picked here, so one region level appearing shows the form loaded the
        // states of the app's current country on its own.
        standIn.waitFor("the country's states") { form.findViewById<LinearLayout>(R.id.mLinAdd).childCount == 1 }
    }

    @Test
    fun chinaAddressComesFromPcaJson() {
        standIn.startToMain()
        val a = standIn.logIn()
        // The country code is set before the form opens, so the form reads it at launch.
        MyApp.mCountryCode = "CN"
        val form = open(AddNewAddressAct::class.java)
        pickCountry(form, """{"id":"3","code":"CN","name":"China","area_code":"+86"}""")
        // This country uses a single location picker instead of the level-by-level rows; its first
        // entry at each of three levels is accepted.
        tap(form.findViewById(R.id.mLlLocation)); submitPicker()
        // The three picked names are shown joined by two spaces.
        assertEquals("北京市  市辖区  东城区", form.findViewById<TextView>(R.id.mTvLocation).text.toString())
        form.findViewById<EditText>(R.id.mEtName).setText("Li")
        form.findViewById<EditText>(R.id.mEtMobile).setText("13800000000")
        form.findViewById<EditText>(R.id.mEtAddress).setText("1号")
        tap(form.findViewById(R.id.mTvAddAddress))
        standIn.waitFor("saved") { book.addressesOf(a).isNotEmpty() }
        // The three levels are stored as state, city and street, along with `country_id` 3.
        assertEquals(listOf("北京市", "市辖区", "东城区", "3"), book.addressesOf(a).single().fields.let { f -> listOf(f["state"], f["city"], f["street"], f["country_id"]) })
    }

    @Test
    fun coinsBuyACouponThatMyCouponsThenLists() {
        standIn.startToMain()
        val a = standIn.logIn()
        // The coin balance is set on the account on the server; the screen's `bean` extra also
        // shows 300.
        a.score = 300
        val coins = open(CoinBalanceAct::class.java, Intent(RuntimeEnvironment.getApplication(), CoinBalanceAct::class.java)
            .putExtra("bean", Gson().fromJson("""{"score":"300"}""", MyInfor::class.java)))
        standIn.waitFor("market") { coins.mAdapter?.data?.isNotEmpty() == true }
        val row = coins.mAdapter!!.data.indexOfFirst { it.score == "800" }
        // The list has a header row, so each data index is shifted by 1 to get the row view.
        tapRow(coins.findViewById(R.id.mRecyclerView), row + 1, R.id.mTvUse) // below the header
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvConfirm))
        // The 800-coin coupon costs more than the 300 balance, so the server must answer the
        // exchange with 0 and store no coupon.
        standIn.waitFor("refused") { standIn.server.requestLog.any { "exchange_from_score -> 0" in it } }
        assertTrue(book.couponsOf(a).isEmpty())
        val cheap = coins.mAdapter!!.data.indexOfFirst { it.score == "200" }
        tapRow(coins.findViewById(R.id.mRecyclerView), cheap + 1, R.id.mTvUse)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvConfirm))
        // The 200-coin coupon is bought: 300 minus 200 leaves the balance of 100 shown on screen.
        standIn.waitFor("coins left") { coins.findViewById<TextView>(R.id.mCoinBalance).text.toString() == "100" }

        val mine = open(CouponsAct::class.java)
        // The coupon list fragment whose `page` argument is 0 must list exactly the coupon just
        // bought.
        val available = mine.supportFragmentManager.fragments.filterIsInstance<MyCouponsFrag>().first { it.requireArguments().getInt("page") == 0 }
        standIn.waitFor("my coupon") { available.mAdapter?.data?.size == 1 }
        assertEquals(book.couponsOf(a).single().id.toString(), available.mAdapter!!.data.single().id)
    }

    @Test
    fun receivedGoodsAreReviewedFromTheOrderList() {
        val (order, review) = reviewFromTheOrderList(101001)
        // The screen reads the comment and rating from the row's views when done is tapped, so the
        // views are filled in directly.
        val row = rowView(review.findViewById(R.id.mRecyclerView), 0) // the screen reads the rows' views when done is tapped
        row.findViewById<TextView>(R.id.mTvComment).text = "Great sound"
        row.findViewById<RatingBar>(R.id.mRatingBar).rating = 4f
        review.findViewById<View>(R.id.mTvNavNext).performClick()
        standIn.waitFor("reviewed") { book.comments.isNotEmpty() }
        val c = book.comments.single()
        // The comment must point at the order item and store the typed text. The 4-star rating is
        // expected as rank 8, and the goods id as 1010.
        assertEquals(listOf<Any>(order.items.single().id, "Great sound", 8, 1010), listOf(c.recordId, c.content, c.rank, c.goodsId))
    }

    @Test
    fun aRefusedReviewKeepsTheReviewScreenOpen() {
        val (order, review) = reviewFromTheOrderList(101001, 100101)
        // Both rows get a comment, so both are sent.
        for (row in 0..1) rowView(review.findViewById(R.id.mRecyclerView), row).findViewById<TextView>(R.id.mTvComment).text = "Fine"
        order.items[1].commented = true // reviewed meanwhile: the server refuses the second row
        review.findViewById<View>(R.id.mTvNavNext).performClick()
        // Both requests must go out even though one will be refused.
        standIn.waitFor("both sent") { standIn.server.requestLog.count { "comments/add" in it } == 2 }
        // The extra settle lets both answers arrive before the result is checked.
        standIn.settle(500) // their answers
        // Only the first item's comment is stored, and the screen stays open because one row was
        // refused.
        assertEquals(listOf(order.items[0].id), book.comments.map { it.recordId })
        assertFalse(review.isFinishing)
    }
}
