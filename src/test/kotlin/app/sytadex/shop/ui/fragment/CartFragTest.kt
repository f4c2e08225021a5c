/*
 * Exercises the shop tab's cart fragment under Robolectric against the rule's in-memory server.
 * One test seeds two cart lines in the server's order book, opens the tab, then changes amounts,
 * selects rows, deletes in edit mode and checks out. After each step it checks the book, the
 * request log or the rendered views. The steps must run in this order, since each one relies on
 * the cart that the step before it left.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.releaseSubscribers
import app.sytadex.shop.rowView
import app.sytadex.shop.server.CartLine
import app.sytadex.shop.tap
import app.sytadex.shop.tapRow
import app.sytadex.shop.ui.activity.ConfirmOrderActV2
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CartFragTest {
    @get:Rule val standIn = StandInRule()

    @Before fun quietBus() = releaseSubscribers()

    @Test
    fun cartTabChangesSelectsDeletesAndChecksOut() {
        val main = standIn.startToMain()
        val account = standIn.logIn()
        val book = standIn.server.state.orders
        val shirt = CartLine(book.newId(), account.id, 100301, 1, "").also { book.carts.add(it) } // 29.90
        // The speaker is added second, so book.carts.last() refers to it below, yet it renders at
        // row 0.
        book.carts.add(CartLine(book.newId(), account.id, 101201, 2, "")) // 119.00, listed first
        standIn.selectTab(main, R.id.mNavShop)
        val cart = main.supportFragmentManager.fragments.filterIsInstance<CartFrag>().single()
        val page = cart.requireView()
        fun rows() = page.findViewById<RecyclerView>(R.id.mRvMyCartGoods)
        fun text(id: Int) = page.findViewById<TextView>(id).text.toString()
        standIn.waitFor("cart rows") { rows().adapter?.itemCount == 2 }
        standIn.waitFor("hot goods") { cart.mAdapter?.data?.isNotEmpty() == true }
        val hot = cart.mAdapter!!.data[0] // below the cart header: its original price, struck through
        // Row 0 of mRecyclerView is the cart header, so the first hot item renders at row 1.
        assertEquals("RM " + hot.min_original_price, rowView(page.findViewById(R.id.mRecyclerView), 1).findViewById<TextView>(R.id.mTvMoney).text.toString())
        fun amountShown() = rowView(rows(), 0).findViewById<TextView>(R.id.mTvGoodsNum).text.toString()

        tapRow(rows(), 0, R.id.mIvAdd)
        // Starting from 2, one tap on add gives 3, and both the server line and the row text must
        // agree.
        standIn.waitFor("amount 3") { book.carts.last().amount == 3 && amountShown() == "3" }
        tapRow(rows(), 0, R.id.mIvSub)
        standIn.waitFor("amount 2") { book.carts.last().amount == 2 && amountShown() == "2" }
        // The shirt's amount is already 1, so this tap sends no request. The only "decrease"
        // logged is the one from the speaker's tap above.
        tapRow(rows(), 1, R.id.mIvSub) // the shirt is at 1: nothing is sent
        assertEquals(1, standIn.server.requestLog.count { "decrease" in it })

        tapRow(rows(), 1, R.id.mIvCheck)
        assertEquals("RM 29.90", text(R.id.mTvPayPrice))
        tap(page.findViewById(R.id.mTvAll))
        // With everything selected the total is 2 × 119.00 + 29.90 = 267.90, and the count shows 2
        // + 1 = 3 items.
        assertEquals("RM 267.90", text(R.id.mTvPayPrice))
        assert(text(R.id.mTvPay).endsWith("(3)"))

        tap(page.findViewById(R.id.mTvNavNext)) // edit mode
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.mLlEdit).visibility)
        // Every row was selected, so this tap clears the shirt and leaves only the speaker marked
        // for deletion.
        tapRow(rows(), 1, R.id.mIvCheck) // keep the speaker selected only
        tap(page.findViewById(R.id.mTvDelete))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvConfirm))
        standIn.waitFor("one row left") { rows().adapter?.itemCount == 1 }
        assertEquals(listOf(shirt), book.carts)

        tap(page.findViewById(R.id.mTvNavNext))
        tapRow(rows(), 0, R.id.mIvCheck)
        tap(page.findViewById(R.id.mTvPay))
        val next = shadowOf(main).nextStartedActivityForResult
        assertEquals(ConfirmOrderActV2::class.java.name, next.intent.component!!.className)
        // The checkout intent carries the chosen cart line's id as a string.
        assertEquals(shirt.id.toString(), next.intent.getStringExtra("item_id"))
    }
}
