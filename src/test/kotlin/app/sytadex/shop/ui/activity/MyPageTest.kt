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
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.server.Account
import app.sytadex.shop.ui.fragment.HomeFrag2
import app.sytadex.shop.ui.fragment.MyFrag2
import com.google.android.material.bottomnavigation.BottomNavigationView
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

@RunWith(RobolectricTestRunner::class)
class MyPageTest {
    @get:Rule val standIn = StandInRule()

    private fun login(): Account = standIn.server.addAccount(mobile = "60111222", password = "secret1", nickname = "Me")
        .also { MyApp.mToken = standIn.server.openSession(it) }

    /** Lays the screen out as a device does before any answer arrives. */
    private fun layOut(act: Activity) = act.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun <T : Activity> opened(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { layOut(it) }
    }

    private fun accountTab(): Pair<MainAct, MyFrag2> {
        val main = standIn.startToMain()
        main.findViewById<BottomNavigationView>(R.id.mNavigationView).selectedItemId = R.id.mNavAccount
        val my = main.supportFragmentManager.fragments.filterIsInstance<MyFrag2>().single()
        standIn.waitFor("my info") { my.mMyInfo != null }
        return main to my
    }

    private fun signIn(main: MainAct): SignInAct {
        main.supportFragmentManager.fragments.filterIsInstance<HomeFrag2>().single().requireView()
            .findViewById<View>(R.id.mIvSignIn).performClick()
        val sign = opened(main, SignInAct::class.java)
        val days = sign.findViewById<TextView>(R.id.mTvDateDay)
        standIn.waitFor("sign-in state") { days.text.toString() == "0" }
        sign.findViewById<View>(R.id.mRelSignIn).performClick()
        standIn.waitFor("success dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        standIn.waitFor("signed day") { days.text.toString() == "1" }
        return sign
    }

    @Test
    fun theAccountTabShowsMyInfoAndRefreshesOnPull() {
        val me = login()
        val fan = standIn.server.addAccount(mobile = "60333444", nickname = "Fan")
        standIn.server.state.myPage.follow(fan, me)
        val (main, my) = accountTab()
        val view = my.requireView()
        assertEquals("Me", view.findViewById<TextView>(R.id.mTvNickname).text.toString())
        assertEquals(main.getString(R.string.invitation_code, me.inviteCode), view.findViewById<TextView>(R.id.mTvInviteCode).text.toString())
        assertEquals("1", view.findViewById<TextView>(R.id.mTvFans).text.toString())
        assertEquals("0", view.findViewById<TextView>(R.id.mTvFollow).text.toString())
        view.findViewById<View>(R.id.mTvInviteCodeCopy).performClick()
        val clip = (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(me.inviteCode, clip.getItemAt(0).text.toString())

        standIn.server.state.myPage.follow(me, fan)
        my.onRefresh()
        standIn.waitFor("follow count") { view.findViewById<TextView>(R.id.mTvFollow).text.toString() == "1" }
    }

    @Test
    fun signingInTwiceOnOneDayIsRefused() {
        val me = login()
        val sign = signIn(standIn.startToMain())
        assertFalse(sign.findViewById<View>(R.id.mRelSignIn).isEnabled)
        assertEquals("10", sign.findViewById<TextView>(R.id.mTvCoinCount).text.toString())
        sign.mViewModel.signIn()
        standIn.waitFor("refusal") { "POST daily_signs/sign -> 0" in standIn.server.requestLog }
        assertEquals(10, me.score)
    }

    @Test
    fun aTaskIsClaimedOnlyOnceFinishedAndItsRewardRaisesTheScore() {
        val me = login()
        val (main, my) = accountTab()
        my.requireView().findViewById<View>(R.id.mIvTask).performClick()
        val missions = opened(main, MissionAct::class.java)
        standIn.waitFor("tasks") { missions.mAdapter!!.data.size == 2 }
        assertEquals("processing", missions.mAdapter!!.data[0].state)
        // An unfinished task: the screen sends no claim, and the server refuses one.
        missions.mViewModel.getReward(missions.mAdapter!!.data[0].id)
        standIn.waitFor("refusal") { "GET daily_tasks/get_reward -> 0" in standIn.server.requestLog }
        assertEquals(0, me.score)

        signIn(main)
        missions.onRefresh()
        standIn.waitFor("finished task") { missions.mAdapter!!.data[0].state == "finished" }
        layOut(missions)
        missions.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(1)!!
            .itemView.findViewById<View>(R.id.mCard).performClick()
        standIn.waitFor("claimed") { missions.findViewById<TextView>(R.id.mTvMoney).text.toString() == "15" }
        assertEquals("rewarded", missions.mAdapter!!.data[0].state)
        assertTrue("GET daily_tasks/get_reward -> 1" in standIn.server.requestLog)
    }
}
