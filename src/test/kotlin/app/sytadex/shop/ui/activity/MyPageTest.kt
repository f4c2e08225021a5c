/*
 * Robolectric tests of the account tab and the screens opened from it: profile counts, IM chats,
 * fans, follows, ranking and team, daily sign-in, tasks and order badges. Accounts, follows, live
 * rooms and orders are arranged directly in server.state before the tab loads. pulledUntil
 * refreshes the tab until its views reflect later changes. Screens come from opened(), which also
 * lays each one out at 1080×1920, so that findViewHolderForAdapterPosition can return rows. The
 * chat test signs in separate TIMManager clients through imPair after resetInProcessServer and
 * collects what the other side hears.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.server.Account
import app.sytadex.shop.server.markPaid
import app.sytadex.shop.server.shipOrder
import app.sytadex.shop.ui.fragment.HomeFrag2
import app.sytadex.shop.ui.fragment.MyFrag2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import app.sytadex.shop.event.LoginSuccessEvent
import org.greenrobot.eventbus.EventBus
import com.google.android.material.tabs.TabLayout
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout

@RunWith(RobolectricTestRunner::class)
class MyPageTest {
    @get:Rule val standIn = StandInRule()

    /** Lays the screen out as a device does before any answer arrives. */
    private fun layOut(act: Activity) = act.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Reads an activity started with startActivity, checks its class, then builds it and lays it
     * out.
     */
    private fun <T : Activity> opened(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { layOut(it) }
    }

    /**
     * Waits for mMyInfo, so callers can read the tab's loaded views at once.
     */
    private fun accountTab(): Pair<MainAct, MyFrag2> {
        val main = standIn.startToMain()
        val my = standIn.accountTab(main)
        standIn.waitFor("my info") { my.mMyInfo != null }
        return main to my
    }

    /**
     * Needs an account that has not signed in today; otherwise the wait for a day count of "0"
     * never holds.
     */
    private fun signIn(main: MainAct): SignInAct {
        main.supportFragmentManager.fragments.filterIsInstance<HomeFrag2>().single().requireView()
            .findViewById<View>(R.id.mIvSignIn).performClick()
        val sign = opened(main, SignInAct::class.java)
        val days = sign.findViewById<TextView>(R.id.mTvDateDay)
        standIn.waitFor("sign-in state") { days.text.toString() == "0" }
        sign.findViewById<View>(R.id.mRelSignIn).performClick()
        standIn.waitFor("success dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The success dialog's positive button must be pressed before the day count shows "1".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        standIn.waitFor("signed day") { days.text.toString() == "1" }
        return sign
    }

    @Test
    fun theAccountTabShowsMyInfoAndRefreshesOnPull() {
        val me = standIn.logIn("60111222", "Me")
        val fan = standIn.server.addAccount(mobile = "60333444", nickname = "Fan")
        standIn.server.state.myPage.follow(fan, me)
        // A vip account created with me among its arguments; the tab then reports invite_vips as
        // "1".
        standIn.server.state.createAccount("60777999", null, null, "", me.countryId, me, "Star").role = "vip"
        val (main, my) = accountTab()
        val view = my.requireView()
        assertEquals("Me", view.findViewById<TextView>(R.id.mTvNickname).text.toString())
        assertEquals(main.getString(R.string.invitation_code, me.inviteCode), view.findViewById<TextView>(R.id.mTvInviteCode).text.toString())
        assertEquals("1", view.findViewById<TextView>(R.id.mTvFans).text.toString())
        assertEquals("0", view.findViewById<TextView>(R.id.mTvFollow).text.toString())
        assertEquals("1", my.mMyInfo!!.invite_vips)
        // Copying puts exactly the invite code on the clipboard.
        view.findViewById<View>(R.id.mTvInviteCodeCopy).performClick()
        val clip = (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(me.inviteCode, clip.getItemAt(0).text.toString())

        // me follows fan after the first load, so the count changes only after a pull.
        standIn.server.state.myPage.follow(me, fan)
        standIn.pulledUntil(my, "follow count") { view.findViewById<TextView>(R.id.mTvFollow).text.toString() == "1" }
        me.nickname = "Renamed"
        // Posting LoginSuccessEvent makes the tab reload, picking up the changed nickname.
        EventBus.getDefault().post(LoginSuccessEvent())
        standIn.waitFor("reloaded on login") { view.findViewById<TextView>(R.id.mTvNickname).text.toString() == "Renamed" }
    }

    /** Signs [me] in to the IM as LoginAct3 does after a login, and a second client in as [other]; returns what [other] hears. */
    private fun imPair(me: Account, other: String, otherClient: TIMManager): MutableList<String> {
        // Resets the in-process IM server, then logs me in as "user_<id>" with the account's
        // signature.
        TIMManager.resetInProcessServer()
        TIMManager.getInstance().login("user_${me.id}", me.imUserSig, null)
        otherClient.login(other, "sig", null)
        // The returned list fills as messages arrive, so callers poll it with waitFor; the
        // listener returns false for each batch.
        return ArrayList<String>().also { heard -> otherClient.addMessageListener { msgs -> msgs.forEach { heard.add(MessageLayout.textOf(it)) }; false } }
    }

    private fun send(chat: ChatLayout, text: String) {
        chat.inputLayout.inputText.setText(text)
        chat.inputLayout.sendButton.performClick()
    }

    @Test
    fun aChatFromTheMessageCentreAndTheServiceChatReachTheOtherSide() {
        val me = standIn.logIn("60111222", "Me")
        val friend = TIMManager()
        val heard = imPair(me, "user_2", friend)
        // The friend writes first so that the message centre has a conversation to open.
        friend.getConversation(TIMConversationType.C2C, "user_${me.id}").sendMessage(TIMMessage().apply { addElement(TIMTextElem("Hello")) }, null)
        val centre = Robolectric.buildActivity(NotifyAct::class.java).setup().get().also { layOut(it) }
        val list = centre.findViewById<ConversationLayout>(R.id.conversation_layout).conversationList
        standIn.waitFor("conversation") { list.getConversations().size == 1 }
        // Lays out again after the conversation arrives so its row exists before it is clicked.
        layOut(centre)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // peekNextStartedActivity leaves the intent in place for opened() to take.
        standIn.waitFor("chat") { shadowOf(centre).peekNextStartedActivity() != null }
        val chat = opened(centre, ChatAct::class.java).findViewById<ChatLayout>(R.id.chat_layout)
        standIn.waitFor("history") { chat.messageLayout.messages.size == 1 }
        send(chat, "Hi back")
        standIn.waitFor("reply heard") { heard == listOf("Hi back") }
        // The history plus the reply makes two messages.
        assertEquals(2, chat.messageLayout.messages.size)

        // The customer-service entry of the account tab chats with workers/tim_server_identifier.
        val staff = TIMManager()
        val staffHeard = ArrayList<String>()
        staff.login("service_1", "sig", null)
        staff.addMessageListener { msgs -> msgs.forEach { staffHeard.add(MessageLayout.textOf(it)) }; false }
        val (main, my) = accountTab()
        my.requireView().findViewById<View>(R.id.mTvToinfo).performClick()
        val service = opened(main, CustomerServiceAct::class.java).findViewById<ChatLayout>(R.id.mChartLayout)
        // Sending waits until the service chat has its chat info.
        standIn.waitFor("service chat") { service.getChatInfo() != null }
        send(service, "Where is my parcel?")
        standIn.waitFor("staff heard") { staffHeard == listOf("Where is my parcel?") }
    }

    @Test
    fun fansFollowedAnchorsTheirRankingAndMyTeam() {
        val me = standIn.logIn("60111222", "Me")
        val book = standIn.server.state.myPage
        val fan = standIn.server.addAccount(mobile = "60333444", nickname = "Fan")
        book.follow(fan, me)
        val anchor = standIn.server.addAccount(mobile = "60555666", nickname = "Anchor").apply { role = "vip" }
        val room = standIn.server.state.live.anchor(anchor)
        room.followers += listOf(fan.id, me.id)
        // The ranking orders Fan (5000) before Me (2000), the larger contribution first.
        room.contributions += mapOf(fan.id to 5000L, me.id to 2000L)
        standIn.server.state.createAccount("60777888", null, null, "", me.countryId, me, "Newbie")
        // Two accounts created with me among their arguments; the team shows one fan and one host,
        // the svip Star.
        standIn.server.state.createAccount("60777999", null, null, "", me.countryId, me, "Star").role = "svip"
        val (main, my) = accountTab()

        my.requireView().findViewById<View>(R.id.mLinFans).performClick()
        val fans = opened(main, FansListAct::class.java)
        standIn.waitFor("my fans") { fans.mAdapter!!.data.map { it.nickname } == listOf("Fan") }

        val ranking = Robolectric.buildActivity(UserFansAct::class.java,
            android.content.Intent(main, UserFansAct::class.java).putExtra(UserFansAct.USER_ID, anchor.id.toString())).setup().get()
        standIn.waitFor("fan ranking") { ranking.mAdapter!!.data.map { it.bean.nickname } == listOf("Fan", "Me") }

        my.requireView().findViewById<View>(R.id.mLinFollow).performClick()
        val concern = opened(main, MyConcernAct::class.java)
        standIn.waitFor("followed anchors") { concern.mAdapter!!.data.map { it.nickname } == listOf("Anchor") }
        layOut(concern)
        // Deleting the follow removes me from the room's followers and leaves only fan.
        concern.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.mTvDelete).performClick()
        standIn.waitFor("unfollowed") { concern.mAdapter!!.data.isEmpty() }
        assertEquals(setOf(fan.id), room.followers)

        val team = Robolectric.buildActivity(MyTeamAct::class.java).setup().get()
        val tabs = team.findViewById<TabLayout>(R.id.mTabLayout)
        standIn.waitFor("team counts") { tabs.getTabAt(1)?.text?.toString() == team.getString(R.string.team_hosts, 1) }
        assertEquals(team.getString(R.string.team_fans, 1), tabs.getTabAt(0)!!.text.toString())
        // Switching the pager to page 1 brings up the hosts fragment read below.
        team.findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager).currentItem = 1
        val hosts = team.supportFragmentManager.fragments.filterIsInstance<app.sytadex.shop.ui.fragment.TeamHostsFrag>().single()
        standIn.waitFor("hosts") { hosts.mAdapter!!.data.size == 1 }
        layOut(team) // a black-card host has no badge of its own, and its row still shows
        assertEquals("Star", hosts.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.mTvNick).text.toString())
    }

    @Test
    fun signingInTwiceOnOneDayIsRefused() {
        val me = standIn.logIn("60111222", "Me")
        val sign = signIn(standIn.startToMain())
        // After signing in, the button is disabled and the coin count reads "10".
        assertFalse(sign.findViewById<View>(R.id.mRelSignIn).isEnabled)
        assertEquals("10", sign.findViewById<TextView>(R.id.mTvCoinCount).text.toString())
        // A second sign-in the same day is logged as "-> 0", and the score stays 10.
        sign.mViewModel.signIn()
        standIn.waitFor("refusal") { "POST daily_signs/sign -> 0" in standIn.server.requestLog }
        assertEquals(10, me.score)

        sign.findViewById<View>(R.id.mConCoinMall).performClick()
        // The coin mall opens a list that must not be empty.
        val coinGoods = opened(sign, MoreCoinGoodsListAct::class.java)
        standIn.waitFor("coin goods") { coinGoods.mAdapter!!.data.isNotEmpty() }
    }

    @Test
    fun aTaskIsClaimedOnlyOnceFinishedAndItsRewardRaisesTheScore() {
        val me = standIn.logIn("60111222", "Me")
        val (main, my) = accountTab()
        my.requireView().findViewById<View>(R.id.mIvTask).performClick()
        val missions = opened(main, MissionAct::class.java)
        // Two tasks load, and the first is still processing.
        standIn.waitFor("tasks") { missions.mAdapter!!.data.size == 2 }
        assertEquals("processing", missions.mAdapter!!.data[0].state)
        // An unfinished task: the screen sends no claim, and the server refuses one.
        missions.mViewModel.getReward(missions.mAdapter!!.data[0].id)
        standIn.waitFor("refusal") { "GET daily_tasks/get_reward -> 0" in standIn.server.requestLog }
        assertEquals(0, me.score)

        // Signing in finishes the first task, which the refresh then shows.
        signIn(main)
        missions.onRefresh()
        standIn.waitFor("finished task") { missions.mAdapter!!.data[0].state == "finished" }
        layOut(missions)
        // The card at adapter position 1 claims the reward of the task in data[0], as the
        // assertions below check.
        missions.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(1)!!
            .itemView.findViewById<View>(R.id.mCard).performClick()
        standIn.waitFor("claimed") { missions.findViewById<TextView>(R.id.mTvMoney).text.toString() == "15" }
        assertEquals("rewarded", missions.mAdapter!!.data[0].state)
        assertTrue("GET daily_tasks/get_reward -> 1" in standIn.server.requestLog)
    }

    @Test
    fun theOrderBadgesFollowAnOrdersState() {
        val me = standIn.logIn("60111222", "Me")
        val book = standIn.server.state.orders
        val address = book.saveAddress(me, null, mapOf("name" to "Me", "mobile" to "60111222", "country_id" to "1", "state" to "Selangor", "city" to "Shah Alam"), true)
        val order = book.create(me, listOf(100901 to 1), address, null, null, null, "", "badge")
        val (_, my) = accountTab()
        // Returns the badge text when the badge is visible and "" when it is hidden.
        fun badge(id: Int) = my.requireView().findViewById<View>(id).findViewById<TextView>(R.id.tv_num)
            .run { if (visibility == View.VISIBLE) text.toString() else "" }
        // An unpaid order counts only under to-pay.
        standIn.waitFor("one to pay") { badge(R.id.mTvToPay) == "1" && badge(R.id.mTvToShip) == "" }
        standIn.server.markPaid(order.id)
        // Each state change moves the single count to the next badge and clears the one before it.
        standIn.pulledUntil(my, "one to ship") { badge(R.id.mTvToPay) == "" && badge(R.id.mTvToShip) == "1" }
        standIn.server.shipOrder(order.id)
        standIn.pulledUntil(my, "one to receive") { badge(R.id.mTvToShip) == "" && badge(R.id.mTvToReceive) == "1" }
    }
}
