/*
 * Three Robolectric tests cover the viewer's side of live shopping. The first checks that live
 * rooms and replays appear on the home page, in the live list and in search. The second has a
 * viewer pass a room password, chat, give gifts, follow, buy from the room and leave. The third
 * plays a replay that joins its chat group and takes a gift. Anchors run as a second user:
 * liveAnchor creates the account, reports the live through server posts made with the anchor's own
 * session token, and creates the IM room through OtherUser. The screens under test therefore play
 * only the viewer, and the anchor's received commands and texts, along with the server state, show
 * what the viewer's actions reached.
 */
package app.sytadex.shop.lvb

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.lvb.audience.AudienceActivity
import app.sytadex.shop.lvb.bean.AudienceInfo
import app.sytadex.shop.lvb.audience.fragment.AudienceDialogFragment
import app.sytadex.shop.lvb.record.RecordVideoActivity
import app.sytadex.shop.lvb.widget.InputDialog
import app.sytadex.shop.lvb.widget.TCGiftDialog
import app.sytadex.shop.lvb.widget.TCSelectGoodDialog
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.server.markPaid
import app.sytadex.shop.ui.activity.AnchorAct
import app.sytadex.shop.ui.activity.ConfirmOrderAct
import app.sytadex.shop.ui.activity.LiveBroadcastAct
import app.sytadex.shop.ui.activity.LiveProductDetailAct
import app.sytadex.shop.ui.activity.SearchAct
import app.sytadex.shop.ui.activity.SearchInputAct
import app.sytadex.shop.ui.fragment.AnchorGoodFrag
import app.sytadex.shop.ui.fragment.AudioGoodsChildFrag
import app.sytadex.shop.ui.fragment.HomeFrag2
import app.sytadex.shop.ui.fragment.SearchLiveFrag
import app.sytadex.shop.widget.ChooseLiveGoodsParamsDialog
import app.sytadex.shop.widget.ConfirmDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiveAudienceTest {
    @get:Rule val standIn = StandInRule()
    private val live get() = standIn.server.state.live

    @After
    fun leaveRooms() = LiveKit.reset()

    /**
     * Pairs the anchor's OtherUser with the session token its server posts are made with.
     */
    private class Anchor(val user: OtherUser, val token: String)

    /** An anchor whose live runs on another phone: prepared and reported to the server, the room made by its own live room. */
    private fun liveAnchor(mobile: String, nickname: String, vararg settings: Pair<String, String>): Anchor {
        // The anchor gets the vip role and a photo URL, which is also passed as the live's cover.
        val a = standIn.server.addAccount(mobile = mobile, password = "secret1", nickname = nickname).apply { role = "vip"; photo = "http://127.0.0.1/seed/$mobile.png" }
        val token = standIn.server.openSession(a)
        // Every server post must return 1. The extra settings, such as a subject or a password,
        // follow the cover.
        assertEquals(1, LiveKit.post(standIn, token, "live_attrs/create", "cover" to a.photo, *settings))
        // This OtherUser runs on the application context, because no anchor screen is built.
        val other = OtherUser(RuntimeEnvironment.getApplication(), a)
        standIn.waitFor("the anchor's IM log-in") { other.im.loginUser.isNotEmpty() }
        var room: Pair<String, String>? = null
        // onError does nothing, so a failed room creation shows up only as the wait below timing
        // out.
        other.room.createRoom("", "{}", object : IMLVBLiveRoomListener.CreateRoomCallback {
            override fun onError(errCode: Int, errInfo: String?) = Unit
            override fun onSuccess(roomID: String, pusherUrl: String) {
                // room is a local var that the callback captures and changes, which is why the
                // later reads need !! instead of a smart cast.
                room = roomID to pusherUrl
            }
        })
        standIn.waitFor("the anchor's room") { room != null }
        // Reports the IM room's id and push URL with live_status 1 after the attributes were
        // created.
        assertEquals(1, LiveKit.post(standIn, token, "live_attrs/update_room", "room_id" to room!!.first, "push_url" to room!!.second, "live_status" to "1"))
        return Anchor(other, token)
    }

    private fun endLive(anchor: Anchor) =
        assertEquals(1, LiveKit.post(standIn, anchor.token, "live_attrs/update_room", "live_status" to "2", "total_duration" to "90"))

    private fun rows(list: RecyclerView) = LiveKit.rows(list)

    @Test
    fun liveRoomsAndReplaysShowOnTheHomePageInTheirListAndInSearch() {
        liveAnchor("60123470001", "Ann", "subject" to "Summer picks")
        // Bob's live is ended at once, so the home page ends with one running live and one replay.
        endLive(liveAnchor("60123470002", "Bob", "subject" to "Phone unboxing"))
        val viewer = standIn.logIn("60123470003", "Vic")
        val main = LiveKit.startLoggedIn(standIn, viewer)
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFrag2>().single()
        standIn.waitFor("the home feed") { (home.mAdapter?.data?.size ?: 0) > 0 }
        val homeList = home.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // The row is fetched only for the call's effect; the returned value is not used.
        LiveKit.row(homeList, 0)
        val homeRooms = home.requireView().findViewById<RecyclerView>(R.id.mRvLive)
        // Two rows: Ann's running live and Bob's replay.
        standIn.waitFor("the home live rows") { rows(homeRooms) == 2 }

        home.requireView().findViewById<View>(R.id.mTvLive).performClick()
        val broadcast = Robolectric.buildActivity(LiveBroadcastAct::class.java, shadowOf(main).nextStartedActivity).setup().get()
        standIn.waitFor("the live list") { broadcast.mAdapter!!.data.size == 2 }
        // The list must be in this order: Ann's room with video type 0 first, then Bob's replay
        // with type 1.
        assertEquals(listOf(0, 1), broadcast.mAdapter!!.data.map { it.video_type })
        // Tapping the second entry must open the replay player with the single record's fieldId as
        // the record extra.
        broadcast.mAdapter!!.onItemClickListener.onItemClick(broadcast.mAdapter, View(broadcast), 1)
        val replay = shadowOf(broadcast).nextStartedActivity
        assertEquals(RecordVideoActivity::class.java.name, replay.component!!.className)
        assertEquals(live.records.single().fieldId, replay.getStringExtra("record"))

        broadcast.findViewById<View>(R.id.mIvNavNext).performClick()
        val input = Robolectric.buildActivity(SearchInputAct::class.java, shadowOf(broadcast).nextStartedActivity).setup().get()
        // The lowercase query must still find Summer picks.
        input.findViewById<EditText>(R.id.mEdtSearch).setText("summer")
        input.findViewById<EditText>(R.id.mEdtSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val search = Robolectric.buildActivity(SearchAct::class.java, shadowOf(input).nextStartedActivity).setup().get()
        val found = search.supportFragmentManager.fragments.filterIsInstance<SearchLiveFrag>().single()
        // Exactly one room matches; Bob's Phone unboxing does not.
        standIn.waitFor("the rooms found") { found.mAdapter?.data?.size == 1 }
        assertEquals("Summer picks", found.mAdapter!!.data[0].subject)
    }

    @Test
    fun aViewerPassesThePasswordChatsGivesAGiftFollowsSeesTheGoodsAndLeaves() {
        // The room is encrypted with password 2468; 1357 is tried first and must be refused.
        val anchor = liveAnchor("60123470011", "Ann", "subject" to "Summer picks", "encrypted" to "true", "live_password" to "2468")
        val room = live.anchor(anchor.user.account)
        // Three goods are seeded, one of them down; the room's goods list and the cart must each
        // show only the other two.
        room.goods.putAll(mapOf(1001 to "up", 1003 to "showing", 1005 to "down"))
        // A balance of 300 cents decides which of the gifts below can be afforded.
        val viewer = standIn.logIn("60123470012", "Vic").apply { balanceCents = 300 }
        val main = LiveKit.startLoggedIn(standIn, viewer)
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFrag2>().single()
        standIn.waitFor("the home feed") { (home.mAdapter?.data?.size ?: 0) > 0 }
        LiveKit.row(home.requireView().findViewById(R.id.mRecyclerView), 0)
        val homeRooms = home.requireView().findViewById<RecyclerView>(R.id.mRvLive)
        standIn.waitFor("the home live row") { rows(homeRooms) == 1 }
        LiveKit.row(homeRooms, 0).performClick()
        val watch = Robolectric.buildActivity(AudienceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val dialog = watch.supportFragmentManager.findFragmentByTag("AudienceDialogFragment") as AudienceDialogFragment
        // The layer fragment's view appears after the dialog fragment is found, so it is waited
        // for.
        standIn.waitFor("the room's layer") { dialog.layerFragment?.view != null }
        val layer = dialog.layerFragment
        val view = layer.requireView()

        // the room's password: a wrong one is refused, the right one lets the viewer in
        standIn.waitFor("the password dialog") { (ShadowDialog.getLatestDialog() as? InputDialog)?.isShowing == true }
        val password = ShadowDialog.getLatestDialog() as InputDialog
        password.findViewById<EditText>(R.id.tv_input_message).setText("1357")
        password.findViewById<View>(R.id.tv_keep).performClick()
        standIn.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "wrong room password" }
        // A wrong password must leave the dialog open.
        assertTrue(password.isShowing)
        password.findViewById<EditText>(R.id.tv_input_message).setText("2468")
        LiveKit.tap(password.findViewById(R.id.tv_keep))
        // Needs both: the dialog closed and a command starting with 2: received by the anchor.
        standIn.waitFor("the viewer in the room") { !password.isShowing && "2:" in anchor.user.commands }
        var audience: List<AudienceInfo>? = null
        // Asks the anchor's room for its audience. The callback fills audience, while onError
        // leaves it null, so a failure shows as the wait timing out.
        anchor.user.room.getAudienceList(object : IMLVBLiveRoomListener.GetAudienceListCallback {
            override fun onError(errCode: Int, errInfo: String?) = Unit
            override fun onSuccess(audienceList: ArrayList<AudienceInfo>) {
                audience = audienceList
            }
        })
        standIn.waitFor("the anchor's audience") { audience != null }
        // The viewer appears exactly once, under user_ plus the account id, with the nickname Vic.
        assertEquals(listOf("user_${viewer.id}" to "Vic"), audience!!.map { it.userID to it.userName })

        // chat reaches the anchor; once blacklisted, the viewer's lines are refused
        layer.onTextSend("hi Ann", false)
        standIn.waitFor("the line at the anchor") { anchor.user.texts == listOf("Vic: hi Ann") }
        // The anchor blacklists the viewer through a server post, not through a screen.
        assertEquals(1, LiveKit.post(standIn, anchor.token, "live_black_lists/add", "user_id" to viewer.id.toString()))
        layer.onTextSend("hi again", false)
        standIn.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == watch.getString(R.string.is_black) }
        // The refused line never reached the anchor.
        assertEquals(listOf("Vic: hi Ann"), anchor.user.texts)

        // a gift above the balance is refused (and offers a recharge); one within it reaches the anchor
        view.findViewById<View>(R.id.btn_gift).performClick()
        standIn.waitFor("the gifts") { ShadowDialog.getLatestDialog() is TCGiftDialog }
        val gifts = ShadowDialog.getLatestDialog() as TCGiftDialog
        val giftList = gifts.findViewById<RecyclerView>(R.id.mRecyclerViewGift)
        // Chooses gift item 2 by calling the dialog's onItemClick directly. Sending it exceeds the
        // 300 cents and brings up a ConfirmDialog instead.
        gifts.onItemClick(giftList.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>, View(watch), 2)
        gifts.findViewById<View>(R.id.mTvSendGift).performClick()
        standIn.waitFor("the recharge offer") { ShadowDialog.getLatestDialog() is ConfirmDialog }
        // The refused gift must leave the balance untouched.
        assertEquals(300, viewer.balanceCents)
        gifts.onItemClick(giftList.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>, View(watch), 0)
        LiveKit.tap(gifts.findViewById(R.id.mTvSendGift))
        standIn.waitFor("the gift at the anchor") { anchor.user.commands.any { it.startsWith("4:") && "Rose" in it } }
        // The balance lost 300 minus 200, that is 100 cents, which is the same 100 the room
        // records as the viewer's contribution next.
        assertEquals(200L, viewer.balanceCents)
        assertEquals(100L, room.contributions[viewer.id])

        // follow the anchor
        view.findViewById<View>(R.id.mIvAttentionAnchor).performClick()
        // Following must add the viewer to the room's followers.
        standIn.waitFor("following") { viewer.id in room.followers }

        // the room's goods, and buying one from the cart (the goods page gets the anchor)
        view.findViewById<View>(R.id.mCardShow).performClick()
        // Waits for the single goods child fragment two levels down to hold the two goods that are
        // not down.
        standIn.waitFor("the room's goods") {
            layer.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<AudioGoodsChildFrag>().singleOrNull()?.mAdapter?.data?.size == 2
        }
        view.findViewById<View>(R.id.btn_cart).performClick()
        val cart = ShadowDialog.getLatestDialog() as TCSelectGoodDialog
        val cartList = cart.findViewById<RecyclerView>(R.id.recyclerView)
        standIn.waitFor("the cart's goods") { rows(cartList) == 2 }
        LiveKit.row(cartList, 0).performClick()
        val detail = shadowOf(watch).nextStartedActivity
        assertEquals(LiveProductDetailAct::class.java.name, detail.component!!.className)
        // The goods page is opened with the anchor's id, and the order screen must carry that id
        // on.
        assertEquals(anchor.user.account.id.toString(), detail.getStringExtra("anchor_id"))
        val product = Robolectric.buildActivity(LiveProductDetailAct::class.java, detail).setup().get()
        standIn.waitFor("the goods page") { product.findViewById<TextView>(R.id.mTvIntro).text.isNotEmpty() }
        product.findViewById<View>(R.id.mTvBuyNow).performClick()
        (ShadowDialog.getLatestDialog() as ChooseLiveGoodsParamsDialog).findViewById<View>(R.id.mTvBuyNow).performClick()
        val order = shadowOf(product).nextStartedActivity
        assertEquals(ConfirmOrderAct::class.java.name, order.component!!.className)
        assertEquals(anchor.user.account.id.toString(), order.getStringExtra("anchor_id"))

        // the order, once paid, counts in the anchor's sales on the anchor's shelf page
        val book = standIn.server.state.orders
        // Saves an address for the viewer in the order book, so the confirm screen has a name to
        // show.
        book.saveAddress(viewer, null, mapOf("name" to "Vic", "mobile" to "123456789", "country_id" to "1"), true)
        val confirm = Robolectric.buildActivity(ConfirmOrderAct::class.java, order).setup().get()
        standIn.waitFor("the address") { confirm.findViewById<TextView>(R.id.mTvName).text.toString() == "Vic" }
        LiveKit.tap(confirm.findViewById(R.id.mTvPay))
        standIn.waitFor("the order") { book.ordersOf(viewer).size == 1 }
        val paid = book.ordersOf(viewer).single()
        // Marks the order paid directly on the server, without any payment screen.
        standIn.server.markPaid(paid.id)
        // The anchor page is loaded under the anchor's token. The viewer's session is set again
        // after the checks, before the viewer acts.
        MyApp.mToken = anchor.token
        val shelf = Robolectric.buildActivity(AnchorAct::class.java).setup().get()
        standIn.waitFor("the anchor page") { shelf.supportFragmentManager.fragments.any { it is AnchorGoodFrag } }
        shelf.findViewById<View>(R.id.mTvSale).performClick()
        val sales = shelf.supportFragmentManager.fragments.filterIsInstance<AnchorGoodFrag>().single().requireView()
        standIn.waitFor("the anchor's sales") { sales.findViewById<TextView>(R.id.mTvAnchorFans).text.toString() == "1" }
        // The benefit is the country coin text followed by 5 percent of the amount paid, with
        // integer division: 1999 cents gives 1999 * 5 / 100 = 99.
        assertEquals(MyApp.mCountryCoin + book.money(paid.actualCents * 5 / 100), sales.findViewById<TextView>(R.id.mTvAnchorBenefit).text.toString())
        // Opens a new session for the viewer and makes it the current token, so leaving the room
        // runs as the viewer.
        MyApp.mToken = standIn.server.openSession(viewer)

        // leave
        view.findViewById<View>(R.id.btn_close).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mTvConfirm).performClick()
        // Leaving must send the anchor a command starting with 3: and finish the watch screen.
        standIn.waitFor("the viewer gone") { "3:" in anchor.user.commands && watch.isFinishing }
    }

    @Test
    fun aReplayPlaysJoinsItsChatGroupAndTakesGifts() {
        val anchor = liveAnchor("60123470021", "Ann", "subject" to "Summer picks")
        endLive(anchor)
        val record = live.records.single()
        val other = OtherUser(RuntimeEnvironment.getApplication(), standIn.server.addAccount(mobile = "60123470022", password = "x", nickname = "Zoe"))
        standIn.waitFor("Zoe's IM log-in") { other.im.loginUser.isNotEmpty() }
        // Zoe joins the group named record_ plus the record id, so her commands show what reaches
        // that group.
        other.room.joinGroup("record_${record.id}", null)
        // 1000 cents is enough for the gift sent below.
        val viewer = standIn.logIn("60123470023", "Vic").apply { balanceCents = 1000 }
        LiveKit.startLoggedIn(standIn, viewer)

        // The replay is opened straight from an intent carrying the anchor's IM room id and the
        // record's fieldId.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity::class.java)
            .putExtra("room_id", "user_${anchor.user.account.id}").putExtra("record", record.fieldId)
        val replay = Robolectric.buildActivity(RecordVideoActivity::class.java, intent).setup().get()
        standIn.waitFor("the replay playing and its group joined") {
            // The play button must be selected, and Zoe must see a command starting with 2: once
            // the viewer joins the group.
            replay.findViewById<ImageView>(R.id.mIvPlayOrPause).isSelected && "2:" in other.commands
        }
        replay.findViewById<View>(R.id.btn_gift).performClick()
        standIn.waitFor("the gifts") { ShadowDialog.getLatestDialog() is TCGiftDialog }
        val gifts = ShadowDialog.getLatestDialog() as TCGiftDialog
        gifts.onItemClick(gifts.findViewById<RecyclerView>(R.id.mRecyclerViewGift).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>, View(replay), 1)
        gifts.findViewById<View>(R.id.mTvSendGift).performClick()
        standIn.waitFor("the gift in the group") { other.commands.any { it.startsWith("4:") && "Heart" in it } }
        // After the one Heart gift, the anchor's gift total on the server must be 500.
        assertEquals(500L, live.anchor(anchor.user.account).giftCents)

        // Pressing back must reach Zoe as a command starting with 3: and finish the replay screen.
        replay.onBackPressed()
        standIn.waitFor("the viewer gone") { "3:" in other.commands && replay.isFinishing }
    }
}
