/*
 * Covers the account screens for a user who has one post of their own and four collections. From
 * the published list it opens that post and deletes it. A delete through the view model with
 * another id is refused, and item 8 stays unchanged. It then cancels one collected article and
 * both collected goods, which leaves only "Article:3".
 */
package app.sytadex.shop.community

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.server.ArticleItem
import app.sytadex.shop.ui.activity.CollectArticleAct
import app.sytadex.shop.ui.activity.CollectGoodsAct
import app.sytadex.shop.ui.activity.MyPublishPostAct
import app.sytadex.shop.ui.activity.PostDetailAct
import app.sytadex.shop.ui.adapter.SettingAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun myPostIsDeletedFromMyPostsWhileSomeoneElsesIsRefusedAndCollectionsAreCancelled() {
        val me = standIn.logIn("60123460011")
        val community = standIn.server.state.community
        // Post 6000 belongs to this user, so it is the only entry in the published list and the
        // one that the delete button removes.
        community.items.add(ArticleItem(6000, "My first post", 1, 2, "Hello", "", emptyList(), "", "", me.id, me.nickname,
            0, 0, 0, 0, false, "2024-06-02 10:00:00"))
        // "Article:3" is the only collection still present at the end of the test.
        me.collections.addAll(listOf("Article:3", "Post:8", "Goods:1010", "Goods:1007"))
        val main = standIn.startToMain()
        val my = standIn.accountTab(main)

        val grid = my.requireView().findViewById<RecyclerView>(R.id.mRvSetting).adapter as SettingAdapter
        // The grid row is found by its icon, not by its position.
        grid.onItemClickListener.onItemClick(grid, View(main), grid.data.indexOfFirst { it.icon == R.mipmap.ic_my_publish })
        val mine = standIn.next<MyPublishPostAct>(main)
        standIn.waitFor("my posts") { mine.mAdapter?.data?.map { it.id } == listOf(6000) }
        mine.mAdapter!!.onItemClickListener.onItemClick(mine.mAdapter, View(mine), 0)
        val post = standIn.next<PostDetailAct>(mine)
        standIn.waitFor("my post") { post.mViewModel.mGetArticleDetailLiveData.value != null }
        // The view model is called directly with the literal id shown here instead of the open
        // post's id. The server refuses with a toast, and item 8 keeps status 1.
        post.mViewModel.deleteArticle(MyApp.mToken, "A000008")
        standIn.waitFor("refused") { ShadowToast.getTextOfLatestToast() == "you can only change your own posts" }
        assertEquals(1, community.item(8)!!.status)
        standIn.click(post.findViewById(R.id.mIvDelete))
        standIn.waitFor("deleted") { post.isFinishing }
        assertEquals(null, community.item(6000))

        standIn.click(main.findViewById(R.id.mTvArticleCollect))
        val articles = standIn.next<CollectArticleAct>(main)
        // Collected articles are listed as 8 then 3, so deleting row 0 cancels Post:8.
        standIn.waitFor("collected articles") { articles.mAdapter?.data?.map { it.bean.record_id } == listOf(8, 3) }
        articles.mAdapter!!.onItemChildClickListener.onItemChildClick(articles.mAdapter, View(articles).apply { id = R.id.mTvDelete }, 0)
        standIn.waitFor("one left") { articles.mAdapter?.data?.map { it.bean.record_id } == listOf(3) }

        standIn.click(main.findViewById(R.id.mLinCollect))
        val goods = standIn.next<CollectGoodsAct>(main)
        standIn.waitFor("collected goods") { goods.mAdapter?.data?.size == 2 }
        // The nav button, the mIvEdit child clicks on both rows and the submit button together
        // cancel both collected goods, 1010 and 1007.
        standIn.click(goods.findViewById(R.id.mTvNavNext))
        for (row in 0..1) goods.mAdapter!!.onItemChildClickListener.onItemChildClick(goods.mAdapter, View(goods).apply { id = R.id.mIvEdit }, row)
        standIn.click(goods.findViewById(R.id.mTvSubmit))
        standIn.waitFor("goods cancelled") { goods.mAdapter?.data?.isEmpty() == true }
        assertEquals(setOf("Article:3"), me.collections)
    }
}
