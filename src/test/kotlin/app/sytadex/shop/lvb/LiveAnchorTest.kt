/*
 * Three Robolectric tests cover the anchor's side of live shopping. The first applies with two ID
 * photos and checks the fans on the anchor page. The second moves goods from the catalogue to the
 * warehouse, onto the shelf, back down and out. The third prepares, runs and ends a live that a
 * second user watches. Each test checks what its screens sent by reading the server's live state
 * through the live getter. LiveKit provides anchors, permission grants, picked images, row lookups
 * and the watching user through OtherUser, and leaveRooms calls LiveKit.reset after every test.
 */
package app.sytadex.shop.lvb

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.lvb.anchor.LiveActivity
import app.sytadex.shop.lvb.bean.TCChatEntity
import app.sytadex.shop.lvb.anchor.fragment.AnchorDialogFragment
import app.sytadex.shop.lvb.widget.TCBlackListDialog
import app.sytadex.shop.lvb.widget.TCUserSelfDialog
import app.sytadex.shop.ui.activity.AnchorAct
import app.sytadex.shop.ui.activity.ApplyLiveAct
import app.sytadex.shop.ui.activity.CameraAct
import app.sytadex.shop.ui.activity.DepotProductAct
import app.sytadex.shop.ui.activity.GoodsShelvesAct
import app.sytadex.shop.ui.activity.ProductAct
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.ui.fragment.AnchorFrag
import app.sytadex.shop.ui.fragment.AnchorGoodFrag
import app.sytadex.shop.ui.fragment.GoodsShelvesFrag
import app.sytadex.shop.ui.fragment.LiveGoodsChildFrag
import app.sytadex.shop.ui.fragment.LiveProductFrag
import app.sytadex.shop.widget.LiveActionDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LiveAnchorTest {
    @get:Rule val standIn = StandInRule()
    /**
     * A getter rather than a stored value, so every use reads standIn.server.state.live again.
     */
    private val live get() = standIn.server.state.live

    @After
    fun leaveRooms() = LiveKit.reset()

    private fun list(frag: Fragment) = frag.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
    /**
     * Returns -1 while the adapter or its data is null. A wait for 0 therefore passes only once
     * the list has loaded empty, not before it exists.
     */
    private fun rows(frag: ListFrag<*, *>) = frag.mAdapter?.data?.size ?: -1

    @Test
    fun applyingSendsBothIdPhotosAndTheAnchorHomeShowsFansAndTheirGifts() {
        val anchor = LiveKit.anchor(standIn, "60123460001")
        val fan = standIn.server.addAccount(mobile = "60123460002", password = "secret2", nickname = "Fan One")
        // One follower with a contribution of 500 is what the fans list and the fan count of 1
        // expect later.
        live.anchor(anchor).apply { followers.add(fan.id); contributions[fan.id] = 500 }

        val apply = Robolectric.buildActivity(ApplyLiveAct::class.java).setup().get()
        // Camera and storage are granted before either card slot is tapped.
        LiveKit.grantCameraAndStorage(apply)
        for ((slot, name) in listOf(R.id.mIvCardFront to "front.jpg", R.id.mIvCardBack to "back.jpg")) {
            Thread.sleep(900) // the picker ignores a second opening within 800 ms
            apply.findViewById<View>(slot).performClick()
            // Each slot's picker request is answered at once with a picked image named front.jpg
            // or back.jpg.
            shadowOf(apply).receiveResult(shadowOf(apply).nextStartedActivityForResult.intent, Activity.RESULT_OK, LiveKit.picked(apply, name))
        }
        apply.findViewById<View>(R.id.mTvSubmit).performClick()
        standIn.waitFor("the application") { apply.isFinishing }
        // The server must have stored two images for this anchor's application, one for each slot.
        assertEquals(2, live.applications.getValue(anchor.id).images)

        val main = LiveKit.startLoggedIn(standIn, anchor)
        // The anchor home is built from the intent the helper obtains from the main screen.
        val home = Robolectric.buildActivity(AnchorAct::class.java, LiveKit.openAnchorHome(standIn, main)).setup().get()
        standIn.waitFor("the anchor page") { home.supportFragmentManager.fragments.any { it is AnchorFrag } }
        val fans = home.supportFragmentManager.fragments.filterIsInstance<AnchorFrag>().single()
        standIn.waitFor("fan contributions") { rows(fans) == 1 }
        assertEquals(anchor.nickname, fans.requireView().findViewById<TextView>(R.id.mTvAnchorName).text.toString())
        assertEquals("1", fans.requireView().findViewById<TextView>(R.id.mTvAnchorFans).text.toString())
        // Row 0 of the contributions list must name the fan.
        assertTrue(LiveKit.row(list(fans), 0).findViewById<TextView>(R.id.mTvContributionName).text.contains("Fan One"))
    }

    @Test
    fun goodsGoFromTheCatalogueToTheWarehouseUpOnTheShelfDownAndOut() {
        val anchor = LiveKit.anchor(standIn, "60123460011")
        val main = LiveKit.startLoggedIn(standIn, anchor)
        val home = Robolectric.buildActivity(AnchorAct::class.java, LiveKit.openAnchorHome(standIn, main)).setup().get()
        // Waits for the goods fragment to be attached before the sale tab is tapped.
        standIn.waitFor("the anchor page") { home.supportFragmentManager.fragments.any { it is AnchorGoodFrag } }
        home.findViewById<View>(R.id.mTvSale).performClick()
        val shelf = home.supportFragmentManager.fragments.filterIsInstance<AnchorGoodFrag>().single()
        // The wait is for 0, not -1: a new anchor's shelf must have loaded and be empty.
        standIn.waitFor("the shelf") { rows(shelf) == 0 }

        // add the first goods of the first category to the warehouse
        shelf.requireView().findViewById<View>(R.id.mTvAddProduct).performClick()
        val product = Robolectric.buildActivity(ProductAct::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Several LiveProductFrag pages can be attached. The test waits until one of them has rows
        // and uses the first such page.
        standIn.waitFor("catalogue goods") { product.supportFragmentManager.fragments.filterIsInstance<LiveProductFrag>().any { rows(it) > 0 } }
        val goodsPage = product.supportFragmentManager.fragments.filterIsInstance<LiveProductFrag>().first { rows(it) > 0 }
        val goodsId = goodsPage.mAdapter!!.data[0].id
        LiveKit.row(list(goodsPage), 0).findViewById<View>(R.id.mIvSelect).performClick()
        // Row 0 is selected first, then confirming adds that goods to the warehouse, where the
        // server keeps it as down.
        product.findViewById<View>(R.id.mTvComplement).performClick()
        standIn.waitFor("the goods added") { product.isFinishing }
        // Comparing whole maps also proves that exactly one goods was added.
        assertEquals(mapOf(goodsId to "down"), live.anchor(anchor).goods)

        // the warehouse puts it up: the shelf shows it; the shelf takes it down again
        shelf.requireView().findViewById<View>(R.id.mTvDepot).performClick()
        val depot = Robolectric.buildActivity(DepotProductAct::class.java, shadowOf(home).nextStartedActivity).setup().get()
        standIn.waitFor("the warehouse") { (depot.mAdapter?.data?.size ?: 0) == 1 }
        // Selects all warehouse goods, then puts them up. With a single goods, the shelf ends with
        // one row and the warehouse with none.
        depot.findViewById<View>(R.id.mTvAll).performClick()
        depot.findViewById<View>(R.id.mTvPutUp).performClick()
        standIn.waitFor("the shelf to show it") { rows(shelf) == 1 && depot.mAdapter!!.data.isEmpty() }
        LiveKit.row(list(shelf), 0).findViewById<View>(R.id.mTvTakeDown).performClick()
        // Taking the goods down empties the shelf, but the server keeps them as down.
        standIn.waitFor("taken down") { rows(shelf) == 0 && live.anchor(anchor).goods[goodsId] == "down" }

        // the shelves screen of a live (its two tabs) puts it up, takes it down and deletes it
        val shelves = Robolectric.buildActivity(GoodsShelvesAct::class.java).setup().get()
        // Destructuring needs at least two fragments in fragList. The first is used as the on-sale
        // tab and the second as the warehouse tab.
        val (onSale, warehouse) = shelves.fragList.map { it as GoodsShelvesFrag }
        shelves.findViewById<View>(R.id.mTvTab2).performClick()
        standIn.waitFor("the warehouse tab") { rows(warehouse) == 1 }
        LiveKit.row(list(warehouse), 0).findViewById<View>(R.id.mCardUp).performClick()
        standIn.waitFor("put up") { rows(onSale) == 1 && rows(warehouse) == 0 }
        // The same mTvHandle id takes goods down on the on-sale tab and deletes them on the
        // warehouse tab, as the following waits check.
        LiveKit.row(list(onSale), 0).findViewById<View>(R.id.mTvHandle).performClick()
        standIn.waitFor("taken down") { rows(onSale) == 0 && rows(warehouse) == 1 }
        LiveKit.row(list(warehouse), 0).findViewById<View>(R.id.mTvHandle).performClick()
        // Deleting removes the goods from the anchor's map entirely.
        standIn.waitFor("deleted") { rows(warehouse) == 0 && live.anchor(anchor).goods.isEmpty() }
    }

    @Test
    fun anAnchorPreparesRunsAndEndsALiveThatAViewerWatches() {
        val anchor = LiveKit.anchor(standIn, "60123460021", "Anchor Ann")
        val viewerAccount = standIn.server.addAccount(mobile = "60123460022", password = "secret2", nickname = "Viewer Vic")
        // Two goods are seeded as up; the room's on-sale list later shows them as two rows.
        live.anchor(anchor).goods.putAll(mapOf(1001 to "up", 1003 to "up"))
        LiveKit.startLoggedIn(standIn, anchor)

        // prepare: title, password, taught (the anchor's photo is the cover)
        val camera = Robolectric.buildActivity(CameraAct::class.java).setup().get()
        camera.findViewById<View>(R.id.tvLive).performClick()
        camera.findViewById<EditText>(R.id.mEdtLiveTitle).setText("Summer picks")
        camera.findViewById<View>(R.id.mTvRequirePwd).performClick()
        camera.findViewById<EditText>(R.id.mEdtLivePwd).setText("8888")
        camera.findViewById<View>(R.id.mTvTaught).performClick()
        camera.findViewById<View>(R.id.mTvPublish).performClick()
        // peekNextStartedActivity leaves the intent in the queue, so nextStartedActivity can still
        // take it when the live screen is built.
        standIn.waitFor("the live screen") { shadowOf(camera).peekNextStartedActivity() != null }
        val room = live.anchor(anchor)
        assertEquals("Summer picks", room.subject)
        // encrypted has to be set because a password was required.
        assertTrue(room.encrypted && room.taught && room.cover == anchor.photo)

        // start: the room is created and reported
        LiveKit.grantCameraAndStorage(camera)
        val liveAct = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(camera).nextStartedActivity).setup().get()
        // Waits for the server's room status to reach 1 once the live screen has started.
        standIn.waitFor("the room") { room.status == 1 }
        // The chat and the controls sit in the layer fragment of the dialog fragment tagged
        // AnchorDialogFragment.
        val layer = (liveAct.supportFragmentManager.findFragmentByTag("AnchorDialogFragment") as AnchorDialogFragment).layerFragment
        val view = layer.requireView()
        val chat = view.findViewById<ListView>(R.id.im_msg_listview)
        // Reads every chat entry's content in adapter order; it is used to find a line's position.
        fun lines() = (0 until chat.adapter.count).map { (chat.adapter.getItem(it) as TCChatEntity).content }

        // run: a viewer joins, chats and sends a gift; the anchor answers
        val viewer = OtherUser(liveAct, viewerAccount)
        standIn.waitFor("the viewer's IM log-in") { viewer.im.loginUser.isNotEmpty() }
        // The play URL is built from the room id the server holds for this anchor.
        viewer.enter(room.roomId, "rtmp://liveplay/live/${room.roomId}")
        standIn.waitFor("the viewer in the room") { viewer.inRoom }
        viewer.room.sendRoomCustomMsg("2", "", null)
        viewer.room.sendRoomTextMsg("hello", null)
        viewer.room.sendRoomCustomMsg("4", """{"giftName":"Rose","theGiftId":1,"theSendGiftSize":1,"theUserId":${viewerAccount.id},"userName":"Viewer Vic"}""", null)
        // Waits for at least three entries after the three messages sent above, before the member
        // count is checked.
        standIn.waitFor("the viewer's lines") { chat.adapter.count >= 3 }
        // Exactly one member is counted: the viewer.
        assertEquals("1", view.findViewById<TextView>(R.id.anchor_tv_member_counts).text.toString())
        layer.onTextSend("welcome", false)
        // The viewer receives the anchor's text prefixed with the anchor's nickname and a colon.
        standIn.waitFor("the anchor's answer") { viewer.texts == listOf("Anchor Ann: welcome") }

        // a viewer's profile from their chat line, and the blacklist
        layer.onChildClick(View(liveAct).apply { tag = lines().indexOfFirst { "hello" in it } })
        val profile = ShadowDialog.getLatestDialog() as TCUserSelfDialog
        standIn.waitFor("the viewer's profile") { profile.findViewById<TextView>(R.id.mTvAnchorName).text.toString() == "Viewer Vic" }
        profile.findViewById<View>(R.id.mTvBlack).performClick()
        standIn.waitFor("blacklisted") { viewerAccount.id in room.blacklist }
        view.findViewById<View>(R.id.mTvBlackList).performClick()
        val blacklist = ShadowDialog.getLatestDialog() as TCBlackListDialog
        // The blacklist shows one row: the viewer just added.
        standIn.waitFor("the blacklist") { LiveKit.rows(blacklist.findViewById(R.id.recyclerView)) == 1 }
        blacklist.dismiss()

        // the shelf in the room: show one goods
        view.findViewById<View>(R.id.mCardShow).performClick()
        // Runs pending main-looper work so the goods panel's fragments are attached before the
        // search below.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The goods lists sit two levels down, as children of the layer's child fragments; the one
        // whose TYPE argument is 0 is used as the on-sale list.
        val onSale = layer.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<LiveGoodsChildFrag>().first { it.requireArguments().getInt(LiveGoodsChildFrag.TYPE) == 0 }
        standIn.waitFor("the goods on sale") { rows(onSale) == 2 }
        // Shows the second of the two goods, after which exactly one goods must be marked showing.
        LiveKit.row(list(onSale), 1).findViewById<View>(R.id.mCardUp).performClick()
        standIn.waitFor("one goods shown") { room.goods.values.count { it == "showing" } == 1 }

        // the action sheet opens the shelves; clearing the screen reaches the viewer
        view.findViewById<View>(R.id.btn_action).performClick()
        (ShadowDialog.getLatestDialog() as LiveActionDialog).findViewById<View>(R.id.mTvSale).performClick()
        // The action sheet's sale entry must start GoodsShelvesAct, which is checked only by
        // class.
        assertEquals(GoodsShelvesAct::class.java.name, shadowOf(liveAct).nextStartedActivity.component!!.className)
        view.findViewById<View>(R.id.mTvClear).performClick()
        // Clearing must empty the anchor's chat and send the viewer a command starting with 6:.
        standIn.waitFor("the screen cleared") { chat.adapter.count == 0 && "6:" in viewer.commands }

        // end: the server keeps a replay and the viewer is told
        view.findViewById<View>(R.id.btn_close).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mTvConfirm).performClick()
        // Ending requires all three: status 2 on the server, the viewer's room destroyed and the
        // live screen finishing.
        standIn.waitFor("the end of the live") { room.status == 2 && viewer.destroyed && liveAct.isFinishing }
        assertTrue("5:" in viewer.commands)
        // Exactly one record is kept, and it belongs to this anchor.
        assertEquals(anchor.id, live.records.single().anchorId)
    }
}
