/*
 * Drives the article screens end to end for a logged-in user against the rule's server. The first
 * test goes from the home feed's article button to the hot list and opens its first article. It
 * then taps collect twice, checking that the shown count and the user's collections go up and back
 * down. The second test opens an article category from the home grid and checks the articles that
 * each category tab loads.
 */
package app.sytadex.shop.community

import android.view.View
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.ui.adapter.ArticleCategoryAdapter
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.ui.activity.ArticleContentAct
import app.sytadex.shop.ui.activity.ArticleDetailAct
import app.sytadex.shop.ui.activity.RecommendArticleAct
import app.sytadex.shop.ui.fragment.ClassifyContentFrag
import app.sytadex.shop.ui.fragment.HomeFrag2
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArticleTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun homeOpensHotArticlesAndAnArticleWithItsGoodsIsCollectedAndUncollected() {
        val me = standIn.logIn("60123460002")
        val main = standIn.startToMain()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFrag2>().single()
        standIn.waitFor("home feed") { (home.mAdapter?.data?.size ?: 0) > 0 }
        main.findViewById<View>(R.id.mTvArticle).performClick()
        val hot = standIn.next<RecommendArticleAct>(main)
        // Waiting for the full list of four means the title at index 0 is checked only after
        // loading has finished.
        standIn.waitFor("hot articles") { (hot.mAdapter?.data?.size ?: 0) == 4 }
        assertEquals("How to pick earbuds", hot.mAdapter!!.data[0].title)

        // The adapter's click listener is called directly with a bare view instead of tapping a
        // laid-out row. Position 0 is the article whose title was just checked.
        hot.mAdapter!!.onItemClickListener.onItemClick(hot.mAdapter, View(hot), 0)
        val article = standIn.next<ArticleDetailAct>(hot)
        // The article bean and its goods list, which must be exactly goods 1010, both have to
        // arrive before the collect count is read.
        standIn.waitFor("article and its goods") { article.mArticleBean != null && article.mAdapter?.data?.map { it.id } == listOf(1010) }
        val count = article.findViewById<TextView>(R.id.mTvCollectCount)
        assertEquals("62", count.text.toString())
        standIn.click(article.findViewById(R.id.mIvCollect))
        // Collecting adds one to the shown count (62 to 63) and puts "Article:3" into the user's
        // collections. The second click undoes both changes.
        standIn.waitFor("collected") { count.text.toString() == "63" }
        assertEquals(setOf("Article:3"), me.collections)
        standIn.click(article.findViewById(R.id.mIvCollect))
        standIn.waitFor("uncollected") { count.text.toString() == "62" }
        assertEquals(emptySet<String>(), me.collections)
    }

    @Test
    fun homeArticleCategoriesListTheirArticles() {
        standIn.logIn("60123460002")
        val main = standIn.startToMain()
        fun grid() = main.findViewById<RecyclerView>(R.id.mRvArticleCategory)?.adapter
        standIn.waitFor("article categories") { grid()?.itemCount == 3 }
        val categories = grid() as ArticleCategoryAdapter
        categories.onItemClickListener.onItemClick(categories, View(main), 1) // "Style"
        val act = standIn.next<ArticleContentAct>(main)
        // Sorting by the classify_id argument makes tabs()[i] the fragment of the i-th category,
        // whatever order the fragment manager holds them in.
        fun tabs() = act.supportFragmentManager.fragments.filterIsInstance<ClassifyContentFrag>().sortedBy { it.arguments!!.getInt("classify_id") }
        // At first only the tab chosen from the grid, index 1, is checked; its articles are 1 and
        // 4.
        standIn.waitFor("the chosen category") { tabs().size == 3 && tabs()[1].mAdapter?.data?.map { it.id } == listOf(1, 4) }
        act.findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager).currentItem = 0 // tabs load when shown
        // Once tab 0 is shown, it loads its own list in the order 6, 3, 2.
        standIn.waitFor("the first category") { tabs()[0].mAdapter?.data?.map { it.id } == listOf(6, 3, 2) }
    }
}
