/*
 * Walks a logged-in user through one circle post's detail screen. It checks that a like counts
 * only once on the server and that collecting records "Post:8". It also checks that a comment and
 * a reply to it are stored, that the all-comments and all-replies screens list them and accept a
 * further reply, and that the share button shows a dialog.
 */
package app.sytadex.shop.community

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.ui.activity.AllArticleCommentAct
import app.sytadex.shop.ui.activity.AllReplyAct
import app.sytadex.shop.ui.activity.PostDetailAct
import app.sytadex.shop.ui.fragment.CircleFrag2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PostTest {
    @get:Rule val standIn = StandInRule()

    /**
     * Fills the comment box and fires editor action 4, which is EditorInfo.IME_ACTION_SEND.
     */
    private fun send(act: android.app.Activity, text: String) {
        val box = act.findViewById<EditText>(R.id.mEtComment)
        box.setText(text)
        standIn.click(box) // passes the double-click guard before the editor action
        box.onEditorAction(4)
    }

    @Test
    fun aCirclePostIsLikedOnceCollectedCommentedRepliedToAndShared() {
        val me = standIn.logIn("60123460003", nickname = "Mia")
        val main = standIn.startToMain()
        standIn.selectTab(main, R.id.mNavCircle)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<CircleFrag2>().single()
        standIn.waitFor("circle posts") { (tab.mAdapter?.data?.size ?: 0) == 2 }
        // Post 8 is picked by id, not by position in the tab's list.
        tab.mAdapter!!.onItemClickListener.onItemClick(tab.mAdapter, View(main), tab.mAdapter!!.data.indexOfFirst { it.id == 8 })
        val post = standIn.next<PostDetailAct>(main)
        val like = post.findViewById<TextView>(R.id.mTvLike)
        // Once the post has loaded, the like count reads 39.
        standIn.waitFor("post") { like.text.toString() == "39" }

        standIn.click(like)
        standIn.waitFor("liked") { like.text.toString() == "40" }
        standIn.click(like)
        standIn.waitFor("second like refused") { ShadowToast.getTextOfLatestToast() == "you have already liked it" }
        // The refused second tap leaves the server's thumbs at 40, so only one like counts.
        assertEquals(40, standIn.server.state.community.item(8)!!.thumbs)

        standIn.click(post.findViewById(R.id.mTvCollect))
        standIn.waitFor("collected") { "Post:8" in me.collections }

        send(post, "Nice phone")
        standIn.waitFor("comment") { post.mAdapter?.data?.map { it.content } == listOf("Nice phone") }
        post.mAdapter!!.onItemChildClickListener.onItemChildClick(post.mAdapter, View(post).apply { id = R.id.mTvReply }, 0)
        // Whatever text the reply tap left in the box is kept, and "thanks" is appended. The
        // stored reply is just "thanks", so that leading text is not sent as content.
        send(post, post.findViewById<EditText>(R.id.mEtComment).text.toString() + "thanks")
        standIn.waitFor("reply") { post.mAdapter?.data?.firstOrNull()?.replies == 1 }
        assertEquals("thanks", standIn.server.state.community.replies.single().content)

        standIn.click(post.findViewById(R.id.mTvAllView))
        val all = standIn.next<AllArticleCommentAct>(post)
        standIn.waitFor("all comments") { all.mAdapter?.data?.size == 1 }
        // The all-reply child click on the only comment opens the replies screen for it.
        all.mAdapter!!.onItemChildClickListener.onItemChildClick(all.mAdapter, View(all).apply { id = R.id.mTvAllReply }, 0)
        val replies = standIn.next<AllReplyAct>(all)
        standIn.waitFor("replies") { replies.mAdapter?.data?.size == 1 }
        replies.findViewById<EditText>(R.id.mEtComment).setText("me too")
        // On this screen the send button sends, not the editor action. The new reply makes the
        // list two long.
        standIn.click(replies.findViewById(R.id.mIvSend))
        standIn.waitFor("second reply") { replies.mAdapter?.data?.size == 2 }

        standIn.click(post.findViewById(R.id.mIvShare))
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing) // the share sheet
    }
}
