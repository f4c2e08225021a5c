/*
 * A single Robolectric test walks through another user's page, from the follow feed to blocking.
 * It seeds Bob, his post 900, a collected post and a follow pair straight into the server's
 * community state. It then shows the follow feed, opens Bob's page from his post and checks both
 * tabs. After that it follows him, opens a chat, blocks him and refreshes the feed. The test keeps
 * the same community object it seeded and reads it again at the end, so changes made through the
 * screens show up in its assertions.
 */
package app.sytadex.shop.community

import android.view.View
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.server.FeedPost
import app.sytadex.shop.ui.activity.ChatAct
import app.sytadex.shop.ui.activity.UserPagerAct
import app.sytadex.shop.ui.fragment.FollowFrag
import app.sytadex.shop.ui.fragment.MyCircleFrag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserPageTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun aUsersPageShowsPostsAndLikesFollowsOpensAChatAndBlockingDropsTheirPostsFromTheFeed() {
        val me = standIn.logIn("60123460006")
        val bob = standIn.server.addAccount(mobile = "60123460007", password = "secret1", nickname = "Bob")
        val community = standIn.server.state.community
        // Post 900 is written by Bob; it is the row the test later finds in the feed and on his
        // page.
        community.posts.add(FeedPost(900, bob.id, "My new bike", "", "image", listOf("http://127.0.0.1/b.png"), "", "", 2, "", emptyList(), 0, "2024-06-01 10:00:00"))
        // Bob's collected Post:301 is the one entry his likes tab is expected to show.
        bob.collections.add("Post:301")
        // Seeds the pair with Bob's id first. Once the user follows Bob, the pair in the other
        // order makes the follow mutual, which the later both-ways wait depends on. Blocking must
        // then remove that second pair.
        community.follows.add(bob.id to me.id)
        val main = standIn.startToMain()
        val feed = FollowFrag() // nothing in the app hosts it
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        // The feed may hold other posts, so this only waits for post 900 to be among them.
        standIn.waitFor("feed") { feed.mAdapter?.data?.any { it.id == 900 } == true }

        val row = feed.mAdapter!!.data.indexOfFirst { it.id == 900 }
        // Calls the child-click listener directly with a fresh View that carries only the mIcon
        // id, so the adapter handles it as a tap on that row's mIcon. row is -1 if post 900 was
        // not found.
        feed.mAdapter!!.onItemChildClickListener.onItemChildClick(feed.mAdapter, View(main).apply { id = R.id.mIcon }, row)
        val page = standIn.next<UserPagerAct>(main)
        standIn.waitFor("user page") { page.findViewById<TextView>(R.id.mTvNickname).text.toString() == "Bob" }
        // The fragments are read once; the test treats index 0 as the posts tab and index 1 as the
        // likes tab.
        val tabs = page.supportFragmentManager.fragments.filterIsInstance<MyCircleFrag>()
        standIn.waitFor("posts") { tabs[0].mAdapter?.data?.map { it.id } == listOf(900) }
        page.findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager).currentItem = 1 // tabs load when shown
        standIn.waitFor("likes") { tabs[1].mAdapter?.data?.map { it.id } == listOf(301) }

        standIn.click(page.findViewById(R.id.mTvAdd))
        // The send button's visibility is the sign that the follow went through and now runs both
        // ways.
        standIn.waitFor("followed, both ways") { page.findViewById<View>(R.id.mTvSend).visibility == View.VISIBLE }
        standIn.click(page.findViewById(R.id.mTvSend))
        val chat = shadowOf(page).nextStartedActivity
        // The chat is checked only by the class of the started activity; that activity is never
        // built.
        assertEquals(ChatAct::class.java.name, chat.component!!.className)

        standIn.click(page.findViewById(R.id.mIvMore))
        val actions = page.shareDialog.imgAdapter!!
        // Finds the action whose type is block in the sheet's adapter and calls the item listener
        // as a tap would. indexOfFirst gives -1 if the sheet has no such action.
        actions.onItemClickListener.onItemClick(actions, View(page), actions.data.indexOfFirst { it.type == "block" })
        standIn.waitFor("blocked") { page.isFinishing }
        // Blocking must remove the user's own follow of Bob.
        assertTrue(community.follows.none { it.first == me.id && it.second == bob.id })
        feed.onRefresh()
        // The size check keeps the wait from passing on a list the refresh has just emptied,
        // because none() is true for an empty list.
        standIn.waitFor("feed without Bob") { (feed.mAdapter?.data?.size ?: 0) > 0 && feed.mAdapter!!.data.none { it.user_id == bob.id } }
    }
}
