/*
 * Tests the recommended and follow feeds against the rule's server. The first test loads the tag
 * tabs and their posts, then collects a post from the list. It opens that post in the picture
 * pager, comments on it, follows and unfollows its author, and shows the goods of each linked
 * product. It ends by opening a video post and checking its goods too. The second test follows a
 * recommended author and refreshes to see their posts in the follow feed. It then dislikes one
 * post from the more menu and checks that it stays gone after another refresh.
 */
package app.sytadex.shop.community

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.bean.Good
import app.sytadex.shop.server.FeedPost
import app.sytadex.shop.ui.activity.ImgTxtDetailAct
import app.sytadex.shop.ui.activity.VideoDetailAct
import app.sytadex.shop.ui.fragment.FollowFrag
import app.sytadex.shop.ui.fragment.RecommendChildFrag
import app.sytadex.shop.ui.fragment.RecommendFrag
import app.sytadex.shop.widget.ChooseGoodsParamsV2Dialog
import app.sytadex.shop.widget.MessageFragDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Nothing in the app hosts RecommendFrag or FollowFrag; the tests put them on MainAct's content. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun recommendedPostsByTagAreCollectedAndOpenThePicturePagerWhereAPostIsCommented() {
        val me = standIn.logIn("60123460004")
        val main = standIn.startToMain()
        val feed = RecommendFrag()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        // Seven tag fragments are expected. The one at index 0 lists every post, and the one at
        // index 2 lists only its tag's posts.
        standIn.waitFor("tag tabs") { feed.mListFrag.size == 7 }
        val all = feed.mListFrag[0] as RecommendChildFrag
        standIn.waitFor("all posts") { all.mAdapter?.data?.size == 3 }
        // The all tab orders posts 302, 301, 303. Position 1 is therefore post 301 and position 0
        // is post 302, which the later clicks rely on.
        assertEquals(listOf(302, 301, 303), all.mAdapter!!.data.map { it.id })
        val gadgets = feed.mListFrag[2] as RecommendChildFrag
        feed.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager).currentItem = 2 // tabs load when shown
        standIn.waitFor("gadget posts") { gadgets.mAdapter?.data?.map { it.id } == listOf(303) }

        // A child click whose view has the id mTvNum collects the row's post. On row 1 this is
        // post 301, recorded as "Post:301".
        all.mAdapter!!.onItemChildClickListener.onItemChildClick(all.mAdapter, View(main).apply { id = R.id.mTvNum }, 1)
        standIn.waitFor("collected") { all.mAdapter!!.data[1].collected }
        assertEquals(setOf("Post:301"), me.collections)

        val community = standIn.server.state.community
        // Adds picture post 900 by the author of post 303. The pager opened next should then list
        // 301, then 303 and 900, then a final entry with an empty id.
        community.posts.add(FeedPost(900, community.post(303)!!.userId, "Old bike", "", "image", listOf("http://127.0.0.1/b.png"), "", "", 2, "", emptyList(), 0, "2000-01-01 10:00:00"))
        all.mAdapter!!.onItemClickListener.onItemClick(all.mAdapter, View(main), 1)
        val pictures = standIn.next<ImgTxtDetailAct>(main)
        standIn.waitFor("picture post") { pictures.videoId == "301" }
        standIn.waitFor("both picture posts after it") { pictures.adapter.data.map { it.id } == listOf("301", "303", "900", "") }
        pictures.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecycle).run { // lay the pager out as a screen would
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
        }
        // The comment box is opened through the key dialog with a bare TextView. Sending it with
        // the IME send action stores the comment under record 301.
        pictures.keyDialog.showDialog(TextView(pictures))
        val box = pictures.keyDialog.findViewById<EditText>(R.id.mEditComment)
        box.setText("Love it")
        box.onEditorAction(EditorInfo.IME_ACTION_SEND)
        standIn.waitFor("comment") { standIn.server.state.community.comments.any { it.recordId == 301 && it.content == "Love it" } }
        standIn.click(pictures.findViewById(R.id.mTvMsg))
        standIn.waitFor("comment sheet") {
            pictures.supportFragmentManager.fragments.filterIsInstance<MessageFragDialog>().singleOrNull()?.msgAdapter?.data?.map { it.content } == listOf("Love it")
        }
        // The post at the pager's current position is captured, so the follow state can be checked
        // on the same object after each action.
        val post = pictures.adapter.data[pictures.nowPosition]
        standIn.click(pictures.findViewById(R.id.mBtFollow))
        standIn.waitFor("author followed") { post.is_idol }
        standIn.click(pictures.findViewById(R.id.mTvShare)) // unfollowing from the more menu leaves the post collected
        val menu = pictures.funDialog.imgAdapter!!
        // The menu row is picked by its type. The collected flag set on this post earlier must
        // survive the unfollow.
        menu.onItemClickListener.onItemClick(menu, View(main), menu.data.indexOfFirst { it.type == "Unfollow" })
        standIn.waitFor("author unfollowed") { !post.is_idol }
        assertTrue(post.collected)
        // Returns the goods name from the newest dialog, or null when that dialog is not a
        // ChooseGoodsParamsV2Dialog.
        fun goodsShown() = (ShadowDialog.getLatestDialog() as? ChooseGoodsParamsV2Dialog)?.goodsDetailBean?.name
        val products = listOf(1001 to "Floral Summer Dress", 1002 to "Linen Wrap Dress")
        for ((id, name) in products) { // each product tapped shows its own goods
            pictures.adapter.funClick.clickProdut(id)
            standIn.waitFor(name) { goodsShown() == name }
        }

        all.mAdapter!!.onItemClickListener.onItemClick(all.mAdapter, View(main), 0)
        val video = standIn.next<VideoDetailAct>(main)
        // Row 0 of the all tab is post 302, so the video pager opens on it.
        standIn.waitFor("video post") { video.adapter.data.firstOrNull()?.id == "302" }
        standIn.waitFor("the next videos asked") { standIn.server.requestLog.any { "posts/slide_up_cache" in it } }
        standIn.settle(1000) // their answer
        assertEquals(listOf("302", ""), video.adapter.data.map { it.id }) // no video after it: the placeholder stays last
        for ((id, name) in products) {
            // The video screen's goods callback gets a Good built only from the id and name. Each
            // product must still show its own goods, as in the picture pager.
            video.adapter.goodClick.clikc(Good(id, "", name))
            standIn.waitFor(name) { goodsShown() == name }
        }
    }

    @Test
    fun followingAnAuthorBringsTheirPostsIntoTheFollowFeed() {
        standIn.logIn("60123460005")
        val main = standIn.startToMain()
        val follow = FollowFrag()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, follow).commitNow()
        // Before the user follows anyone, the feed holds three posts from recommended authors.
        standIn.waitFor("recommended authors' posts") { follow.mAdapter?.data?.size == 3 }
        val daniel = follow.mAdapter!!.data.indexOfFirst { it.nickname == "Daniel" }
        // A child click with the view id mBtFollow on the row found by nickname follows that
        // author, which adds one follow on the server.
        follow.mAdapter!!.onItemChildClickListener.onItemChildClick(follow.mAdapter, View(main).apply { id = R.id.mBtFollow }, daniel)
        standIn.waitFor("followed") { standIn.server.state.community.follows.size == 1 }
        follow.onRefresh()
        // Rows flagged isRecommend are filtered out, so only the followed author's posts, 302 and
        // 303, are compared.
        standIn.waitFor("follow feed") { follow.mAdapter?.data?.filter { !it.isRecommend }?.map { it.id } == listOf(302, 303) }

        follow.mAdapter!!.onItemChildClickListener.onItemChildClick(follow.mAdapter, View(main).apply { id = R.id.mDelete }, 1) // the more menu
        val actions = follow.dialog.imgAdapter!!
        // The more menu offers three actions in this order, so index 1 is dislike.
        assertEquals(listOf("Unfollow", "dislike", "report"), actions.data.map { it.type })
        actions.onItemClickListener.onItemClick(actions, View(main), 1)
        // Disliking removes post 303 from the list at once. The refresh below shows that the
        // server no longer returns it.
        standIn.waitFor("disliked post gone") { follow.mAdapter?.data?.none { it.id == 303 } == true }
        follow.onRefresh()
        standIn.waitFor("feed without it") { follow.mAdapter?.data?.filter { !it.isRecommend }?.map { it.id } == listOf(302) }
    }
}
