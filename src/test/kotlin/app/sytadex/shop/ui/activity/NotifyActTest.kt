/*
 * Robolectric tests that walk the notification screens against the StandInRule's in-process
 * server. One test seeds a like notice and a shipped-order notice for the logged-in account, opens
 * the message centre from the home bell, and follows each notice list to the screen its first row
 * starts. The other test opens the centre with no notices and checks the empty hint. Each screen
 * is taken with standIn.next from the activity that started it, and the waits poll until
 * asynchronous loads reach the views, so the steps must run in the order written.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.ui.fragment.ActivityMsgFrag
import app.sytadex.shop.ui.fragment.HomeFrag2
import app.sytadex.shop.ui.fragment.MsgFrag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotifyActTest {
    @get:Rule val standIn = StandInRule()

    /** Taps a list's first row, laid out as on a screen. */
    private fun tapFirstRow(act: Activity) {
        val list = act.findViewById<RecyclerView>(R.id.mRecyclerView)
        // A RecyclerView under Robolectric binds no rows until it has a size, so it is measured at
        // exactly 1080 by 1920 and laid out at that size; without this, the holder for position 0
        // is null and the !! below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }

    @Test
    fun theBellOpensTheMessageCentreWhichOpensEachNoticeList() {
        val me = standIn.logIn("60111222", "Me")
        val book = standIn.server.state.myPage
        // The liker is a second account. The 7 is the article_id that the like row must later
        // start PostDetailAct with.
        book.liked(me, standIn.server.addAccount(mobile = "60333444", nickname = "Fan"), 7, 2, "My post")
        // The 31 is the order_id that the logistics row must later start GoodsOrderDetailAct with.
        book.orderShipped(me, 31, "T0031", "Red dress", "")
        val main = standIn.startToMain()
        // single() throws unless the main screen holds exactly one HomeFrag2, so a missing or
        // doubled home page fails here rather than at the click.
        main.supportFragmentManager.fragments.filterIsInstance<HomeFrag2>().single().requireView()
            .findViewById<View>(R.id.mIvNotify).performClick()
        val centre = standIn.next<NotifyAct>(main)
        assertEquals(1, centre.supportFragmentManager.fragments.filterIsInstance<MsgFrag>().size)
        val likeDot = centre.findViewById<View>(R.id.mViewLikePoint)
        // Only the like dot is polled; the logistics and notice dots are then asserted directly,
        // without a wait of their own.
        standIn.waitFor("unread dots") { likeDot.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.mViewLogisticsPoint).visibility)
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.mViewNoticePoint).visibility)

        // A like notice opens its post; leaving the list reads it, and the centre's dot goes.
        centre.findViewById<View>(R.id.mLlLike).performClick()
        val likes = standIn.next<NotifyLikeAct>(centre)
        // Exactly one row is expected, because a single like was seeded above.
        standIn.waitFor("like notice") { likes.mAdapter!!.data.size == 1 }
        tapFirstRow(likes)
        // nextStartedActivity takes the intent off the shadow's queue, so each later check sees
        // only what happened after it.
        val post = shadowOf(likes).nextStartedActivity
        assertEquals(PostDetailAct::class.java.name, post.component!!.className)
        // The default of 0 keeps a missing extra apart from the expected 7.
        assertEquals(7, post.getIntExtra("article_id", 0))
        // Leaving the like list is the step that clears the centre's like dot, while the logistics
        // dot stays visible, so reading one category leaves the others unread.
        likes.onBackPressed()
        standIn.waitFor("like dot cleared") { likeDot.visibility == View.GONE }
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.mViewLogisticsPoint).visibility)

        // A logistics notice opens its order.
        centre.findViewById<View>(R.id.mLlLogistics).performClick()
        val logistics = standIn.next<NotifyLogisticsAct>(centre)
        standIn.waitFor("logistics notice") { logistics.mAdapter!!.data.size == 1 }
        tapFirstRow(logistics)
        val order = shadowOf(logistics).nextStartedActivity
        assertEquals(GoodsOrderDetailAct::class.java.name, order.component!!.className)
        // Default 0 again separates a missing extra from order 31.
        assertEquals(31, order.getIntExtra("order_id", 0))

        // Activity and system notices.
        centre.findViewById<View>(R.id.mLlNotice).performClick()
        val notices = standIn.next<NotifyMsgAct>(centre)
        standIn.waitFor("activity notices") {
            // singleOrNull and the safe calls let the condition read false, instead of throwing,
            // while the fragment or its adapter is not yet in place.
            notices.supportFragmentManager.fragments.filterIsInstance<ActivityMsgFrag>().singleOrNull()?.mAdapter?.data?.size == 1
        }
        // rowView is called with its full package name and returns the bound view of row 0 in the
        // activity-notice list.
        val activityRow = app.sytadex.shop.rowView(notices.supportFragmentManager.fragments.filterIsInstance<ActivityMsgFrag>().single().requireView().findViewById(R.id.mRecyclerView), 0)
        assertEquals("Member week", activityRow.findViewById<TextView>(R.id.mTvName).text.toString())
    }

    @Test
    fun anEmptyNoticeListShowsTheNoMessagesHint() {
        standIn.logIn("60111222", "Me")
        // Built directly rather than through the bell, and nothing is seeded, so this account has
        // no notices.
        val centre = Robolectric.buildActivity(NotifyAct::class.java).setup().get()
        centre.findViewById<View>(R.id.mLlLike).performClick()
        val likes = standIn.next<NotifyLikeAct>(centre)
        // The empty view appears only once the load has finished, so its presence marks the list
        // as done; the data must then hold no items.
        standIn.waitFor("empty view") { likes.mAdapter!!.emptyView != null }
        assertEquals(0, likes.mAdapter!!.data.size)
        assertEquals(likes.getString(R.string.hint_no_msg), likes.mAdapter!!.emptyView.findViewById<TextView>(R.id.mEmptyHintTv).text.toString())
    }
}
