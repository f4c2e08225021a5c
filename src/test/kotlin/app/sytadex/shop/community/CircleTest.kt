/*
 * Exercises the circle tab against the rule's server. The first test makes another account a
 * member of circle 1 who is live. It then checks the tab's two sections and two posts, the three
 * pages of the full circle list, and one circle's posts and live members. Next it opens that
 * member's live room, and joins and then quits the circle from its detail screen while the member
 * count and the server's membership follow. The second test checks that a like from a guest leads
 * to the login screen and that no like request reaches the server.
 */
package app.sytadex.shop.community

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.lvb.audience.AudienceActivity
import app.sytadex.shop.ui.activity.CircleDetailAct
import app.sytadex.shop.ui.activity.CircleListAct
import app.sytadex.shop.ui.activity.JoinCircleAct
import app.sytadex.shop.ui.activity.LoginAct3
import app.sytadex.shop.ui.fragment.CircleFrag2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CircleTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun circleTabOpensACircleWithItsPostsAndLiveMembersAndItsDetailJoinsAndQuits() {
        // This account is given membership in circle 1 and a live status, so it is the one entry
        // expected in the circle's live-member list.
        val anchor = standIn.server.addAccount(mobile = "60123460002", password = "secret1", nickname = "Lia").also { it.role = "vip" }
        standIn.server.state.community.members.getOrPut(1) { LinkedHashSet() }.add(anchor.id)
        standIn.server.state.live.anchor(anchor).status = 1 // live now
        val me = standIn.logIn("60123460001")
        val main = standIn.startToMain()
        standIn.selectTab(main, R.id.mNavCircle)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<CircleFrag2>().single()
        // The tab counts as ready only when its section adapter and its post adapter hold two
        // entries each.
        standIn.waitFor("circle tab") { tab.cirSecAdapter.data.size == 2 && (tab.mAdapter?.data?.size ?: 0) == 2 }

        tab.mTvCirAll.performClick()
        val all = standIn.next<JoinCircleAct>(main)
        assertEquals(3, all.findViewById<ViewPager>(R.id.mViewPager).adapter!!.count) // joined + 2 categories

        // enterCircle is called with a child circle picked by name from the children of all
        // sections, without going through the section list.
        tab.cirSecAdapter.enterCircle(tab.cirSecAdapter.data.flatMap { it.children }.first { it.name == "Phone lovers" })
        val circle = standIn.next<CircleListAct>(main)
        standIn.waitFor("circle posts") { (circle.mAdapter?.data?.size ?: 0) == 1 }
        assertEquals("Unboxing the Nova 5G", circle.mAdapter!!.data[0].bean.title)
        standIn.waitFor("its member live now") { circle.anchorAdapter.data.map { it.nickname } == listOf("Lia") }
        circle.anchorAdapter.onItemClickListener.onItemClick(circle.anchorAdapter, android.view.View(circle), 0)
        val watch = org.robolectric.Shadows.shadowOf(circle).nextStartedActivity
        // The live room is started with the room id "user_" followed by the anchor's account id.
        assertEquals(AudienceActivity::class.java.name to "user_${anchor.id}", watch.component!!.className to watch.getStringExtra("room_id"))

        tab.cirSecAdapter.enterCircle(tab.cirSecAdapter.data.flatMap { it.children }.first { it.name != "Phone lovers" })
        val other = standIn.next<CircleListAct>(main) // another circle's list, left in the back stack
        circle.findViewById<android.view.View>(R.id.mLlCircleName).performClick()
        val detail = standIn.next<CircleDetailAct>(circle)
        val join = detail.findViewById<TextView>(R.id.mTvJoin)
        // The join button's tag holds the membership state: false before joining and true after.
        standIn.waitFor("circle detail") { join.tag == false }
        assertEquals("121", detail.findViewById<TextView>(R.id.mTvMemberNum).text.toString())
        join.performClick()
        standIn.waitFor("joined") { join.tag == true }
        // Joining from the first circle's detail must leave the other circle's list with its join
        // button still enabled.
        assertTrue(other.findViewById<TextView>(R.id.mTvJoin).isEnabled)
        // Joining raises the member count by one, from 121 to 122. Circle 1 then appears in the
        // tab's joined list.
        assertEquals("122", detail.findViewById<TextView>(R.id.mTvMemberNum).text.toString())
        standIn.waitFor("joined circles on the tab") { tab.joinAdapter.data.map { it.id } == listOf(1) }

        // Clicking join again while a member asks for confirmation. The dialog's positive button
        // quits the circle and finishes the detail screen.
        standIn.click(join)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        standIn.waitFor("quit") { detail.isFinishing }
        // The server's member set for circle 1 no longer holds the user.
        assertTrue(standIn.server.state.community.members[1]!!.none { it == me.id })
    }

    @Test
    fun aGuestsLikeOnTheCircleTabAsksToLogInAndSendsNoLike() {
        val main = standIn.startToMain()
        standIn.selectTab(main, R.id.mNavCircle)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<CircleFrag2>().single()
        standIn.waitFor("circle posts") { (tab.mAdapter?.data?.size ?: 0) == 2 }
        // A child click on the first post with a bare view is the like tap. As a guest, it must
        // start the login screen instead of sending a like.
        tab.mAdapter!!.onItemChildClickListener.onItemChildClick(tab.mAdapter, android.view.View(main), 0)
        assertEquals(LoginAct3::class.java.name, org.robolectric.Shadows.shadowOf(main).nextStartedActivity.component!!.className)
        // The pause and then draining the main looper let any work started by the click run before
        // the request log is checked.
        Thread.sleep(300)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(standIn.server.requestLog.none { "thumbs/add" in it })
        assertFalse(main.isFinishing)
    }
}
