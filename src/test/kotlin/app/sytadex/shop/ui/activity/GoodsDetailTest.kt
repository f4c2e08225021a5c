/*
 * Robolectric tests of the goods detail screen reached from the home banner and of the live-room
 * goods screen. openDetail goes through the start and main screens and, when a role is given, logs
 * in with it and keeps the account. It then lays out the home list until the banner has slides,
 * clicks the first slide and waits through loaded() until the detail bean arrives. The tests then
 * check prices by role, SKU stock limits in ChooseGoodsParamsV2Dialog, collecting, sharing, the
 * service chat and the comments list. The add-to-cart request is captured by re-routing the
 * server's increase endpoint.
 */
package app.sytadex.shop.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.server.Account
import app.sytadex.shop.ui.fragment.HomeFrag2
import app.sytadex.shop.widget.ChooseGoodsParamsV2Dialog
import app.sytadex.shop.widget.JoinVipHintDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Goods detail (banner, price by role, SKU dialog, collect, share, service) and its comments. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailTest {
    @get:Rule val standIn = StandInRule()

    /**
     * Set only by openDetail with a role, and stays null after openDetail(null); only tests that
     * log in read it.
     */
    private var account: Account? = null

    /** Start → home banner "Summer dresses" (goods 1001) → GoodsDetailAct, logged in with [role] unless null. */
    private fun openDetail(role: String?): GoodsDetailAct {
        val main = standIn.startToMain()
        if (role != null) account = standIn.logIn(role = role)
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFrag2>().single().requireView()
        standIn.waitFor("home banner") {
            // Lays out the home list on each poll so that the banner's row is bound and its slides
            // exist.
            home.findViewById<RecyclerView>(R.id.mRecyclerView).layOut()
            home.findViewById<Banner>(R.id.mBanner)?.slides()?.isNotEmpty() == true
        }
        home.findViewById<Banner>(R.id.mBanner).slides()[0].performClick()
        // The type of the next activity is inferred from loaded()'s parameter as GoodsDetailAct.
        return loaded(standIn.next(main))
    }

    /**
     * Returns only once the screen's goods bean has arrived.
     */
    private fun loaded(detail: GoodsDetailAct) = detail.also { standIn.waitFor("goods detail") { it.mGoodsDetailBeanV2 != null } }

    private fun GoodsDetailAct.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * single() fails when no view, or more than one view, in the dialog shows that text.
     */
    private fun chip(dialog: ChooseGoodsParamsV2Dialog, value: String) = findText(dialog.window!!.decorView, value).single()

    @Test
    fun detailShowsTheGoodsAndTheSkuDialogAddsOrBuysTheChosenSkuWithinItsStock() {
        val detail = openDetail("normal")
        assertEquals("Floral Summer Dress", detail.text(R.id.mTvIntro))
        assertEquals(2, detail.findViewById<Banner>(R.id.mBanner).slides().size)
        assertEquals("RM", detail.text(R.id.mTvPriceUnit))
        assertEquals("89.00", detail.text(R.id.mTvPrice))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.mNoGoods).visibility) // one SKU sold out, the others not
        val page = shadowOf(detail.findViewById<View>(R.id.mWebProductDetail).findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl
        // Fetches the URL the web view last loaded and checks it holds the goods' HTML title.
        assertTrue(java.net.URL(page).readText().contains("<h1>Floral Summer Dress</h1>")) // the web description
        standIn.waitFor("recommended goods") { (detail.findViewById<RecyclerView>(R.id.mRvRecommend).adapter?.itemCount ?: 0) > 0 }

        // This records what the dialog's add-to-cart sends.
        var cartCall: Map<String, String>? = null
        // From here on, add-to-cart requests keep their parameters in cartCall and are answered
        // with "added".
        standIn.server.route("v2_cart_items/increase") { cartCall = it.params; "added" }
        detail.findViewById<View>(R.id.mTvAddCart).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ChooseGoodsParamsV2Dialog
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.mTvAddCart).visibility)
        assertFalse(chip(dialog, "Blue").isEnabled) // Blue/S has no stock
        chip(dialog, "M").performClick()
        chip(dialog, "Blue").performClick() // Blue/M: 8 in stock
        // The detail price follows the chosen SKU, moving from 89.00 to 95.00.
        assertEquals("95.00", detail.text(R.id.mTvPrice))
        assertEquals("Colour:Blue, Size:M ", detail.text(R.id.mTvProductOption))
        val count = dialog.findViewById<EditText>(R.id.mTvCount)
        // 9 is above Blue/M's stock of 8, so the count falls back to 1 and a toast names the
        // limit.
        count.setText("9")
        assertEquals("1", count.text.toString())
        assertEquals("At most 8", ShadowToast.getTextOfLatestToast())
        count.setText("8")
        // Plus at the stock limit leaves the count at 8.
        dialog.findViewById<View>(R.id.mTvAddCount).performClick()
        assertEquals("8", count.text.toString())
        dialog.findViewById<View>(R.id.mTvAddCart).performClick()
        standIn.waitFor("add to cart") { cartCall != null }
        // Blue/M is SKU 100104, sent together with amount 8.
        assertEquals("100104", cartCall!!["sku_id"])
        assertEquals("8", cartCall!!["amount"])
        assertFalse(dialog.isShowing)

        // Buy now reopens the same dialog with its add-to-cart button hidden.
        detail.findViewById<View>(R.id.mTvBuyNow).performClick()
        assertTrue(dialog.isShowing)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.mTvAddCart).visibility)
        dialog.findViewById<View>(R.id.mTvBuyNow).performClick()
        // The SKU id and amount go to ConfirmOrderActV2 as string extras.
        val order = shadowOf(detail).nextStartedActivity
        assertEquals(ConfirmOrderActV2::class.java.name, order.component!!.className)
        assertEquals("100104", order.getStringExtra("sku_id"))
        assertEquals("8", order.getStringExtra("amount"))

        chip(dialog, "Red").performClick() // Red/M: 15 in stock
        // 12 fits Red/M's stock of 15.
        count.setText("12")
        chip(dialog, "Blue").performClick() // back to Blue/M: the count is held to its 8
        assertEquals("8", count.text.toString())
        count.setText("9")
        // Unlike the first attempt, which fell to 1, typing 9 here leaves 8.
        assertEquals("8", count.text.toString())
    }

    @Test
    fun memberSavingShowsForVipOnlyAndNormalUsersGetTheJoinHint() {
        val detail = openDetail("normal")
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.mLlJoin).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.mLlJoinNext).visibility)
        // The saving is the normal price less the host price: 89.00 − 79.00 = 10.00.
        assertEquals("Become a host to save RM 10.00", detail.text(R.id.mTvJoinTitle))
        detail.findViewById<View>(R.id.mTvJoin).performClick()
        val hint = ShadowDialog.getLatestDialog() as JoinVipHintDialog
        assertTrue(hint.isShowing)
        assertEquals("RM 79.00", hint.findViewById<TextView>(R.id.mTvVipPrice).text.toString())
        assertEquals("RM 10.00", hint.findViewById<TextView>(R.id.mTvSavePrice).text.toString())

        // Logs in a second account with role vip and builds the detail directly for goods 1001.
        standIn.logIn("0123456780", role = "vip")
        val intent = Intent(detail, GoodsDetailAct::class.java).putExtra("goods_id", 1001)
        val vipDetail = loaded(Robolectric.buildActivity(GoodsDetailAct::class.java, intent).setup().get())
        assertEquals(View.GONE, vipDetail.findViewById<View>(R.id.mLlJoin).visibility)
        assertEquals(View.VISIBLE, vipDetail.findViewById<View>(R.id.mLlJoinNext).visibility)
        assertEquals("VIP buys at 89% and saves RM 10.00", vipDetail.text(R.id.mTvNextVipHint))
        vipDetail.findViewById<View>(R.id.mTvJoin).performClick()
        // For a vip, the same button opens VipCenterAct instead of the hint.
        assertEquals(VipCenterAct::class.java.name, shadowOf(vipDetail).nextStartedActivity.component!!.className)
    }

    @Test
    fun collectingIsKeptOncePerUserAndShareAndServiceOpen() {
        val detail = openDetail("normal")
        val collect = detail.findViewById<TextView>(R.id.mTvCollect)
        assertFalse(collect.isSelected)
        collect.performClick()
        standIn.waitFor("collected") { collect.isSelected }
        // The collection is stored as the type and id joined by a colon.
        assertEquals(setOf("CountrySpu:1001"), account!!.collections)

        // Collecting the same goods twice is refused and changes nothing.
        detail.mViewModel.addCollect(MyApp.mToken, "CountrySpu", 1001)
        standIn.waitFor("second collect") { "POST user_collections/add -> 0" in standIn.server.requestLog }
        assertTrue(collect.isSelected)
        assertEquals(1, account!!.collections.size)

        Thread.sleep(510) // the same view's next click counts after 500 ms
        collect.performClick()
        standIn.waitFor("uncollected") { !collect.isSelected }
        assertTrue(account!!.collections.isEmpty())

        detail.findViewById<View>(R.id.mIvShare).performClick()
        val share = ShadowDialog.getLatestDialog()
        assertTrue(share.isShowing)
        share.findViewById<RecyclerView>(R.id.mShareView).clickRow(5) // copy the link
        val clip = (detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        // The clip text is also passed as the failure message.
        assertTrue(clip.toString(), clip.contains("goods_id=1001"))

        detail.findViewById<View>(R.id.mTvChat).performClick()
        // The chat button starts CustomerServiceAct.
        assertEquals(CustomerServiceAct::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }

    @Test
    fun viewAllListsTheGoodsCommentsNewestFirstAndCollectAsksToLogIn() {
        val detail = openDetail(null)
        // Without a login, collecting starts LoginAct3 instead.
        detail.findViewById<View>(R.id.mTvCollect).performClick()
        assertEquals(LoginAct3::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)

        detail.findViewById<View>(R.id.mTvAllView).performClick()
        val comments = standIn.next<AllGoodsCommentAct>(detail)
        val list = comments.findViewById<RecyclerView>(R.id.mRecyclerView)
        standIn.waitFor("comments") { (list.adapter as BaseQuickAdapter<*, *>).data.size == 3 }
        // The comments come newest first by id.
        assertEquals(listOf(3, 2, 1), (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as CommentBean).id })
        // Lays out the list so its rows are bound before findText searches them.
        list.layOut()
        assertTrue(findText(list, "Bought a second one in blue.").isNotEmpty())
    }

    /** A live room's goods list (TCSelectGoodDialog) opens this; built here with the extras it passes. */
    @Test
    fun liveGoodsDetailShowsTheGoodsWithItsComments() {
        // Goods 1010, with the anchor id passed as a string extra.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), LiveProductDetailAct::class.java)
            .putExtra("goods_id", 1010).putExtra("anchor_id", "1")
        val live = Robolectric.buildActivity(LiveProductDetailAct::class.java, intent).setup().get()
        // This screen keeps its goods in mGoodsDetailBean rather than the V2 field.
        standIn.waitFor("live goods detail") { live.mGoodsDetailBean != null }
        assertEquals("Wireless Earbuds", live.findViewById<TextView>(R.id.mTvIntro).text.toString())
        assertEquals("159.00", live.findViewById<TextView>(R.id.mTvPrice).text.toString())
        val comments = live.findViewById<RecyclerView>(R.id.mRvComment)
        standIn.waitFor("live goods comments") { (comments.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
    }
}
