package app.sytadex.shop.community

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.bean.ArticleCategoryBean
import app.sytadex.shop.ui.activity.ArticleContentAct
import app.sytadex.shop.ui.activity.ArticleDetailAct
import app.sytadex.shop.ui.activity.RecommendArticleAct
import app.sytadex.shop.ui.fragment.ClassifyContentFrag
import app.sytadex.shop.ui.fragment.HomeFrag2
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        val hot = standIn.next(main, RecommendArticleAct::class.java)
        standIn.waitFor("hot articles") { (hot.mAdapter?.data?.size ?: 0) == 4 }
        assertEquals("How to pick earbuds", hot.mAdapter!!.data[0].title)

        hot.mAdapter!!.onItemClickListener.onItemClick(hot.mAdapter, View(hot), 0)
        val article = standIn.next(hot, ArticleDetailAct::class.java)
        standIn.waitFor("article and its goods") { article.mArticleBean != null && article.mAdapter?.data?.map { it.id } == listOf(1010) }
        val count = article.findViewById<TextView>(R.id.mTvCollectCount)
        assertEquals("62", count.text.toString())
        standIn.click(article.findViewById(R.id.mIvCollect))
        standIn.waitFor("collected") { count.text.toString() == "63" }
        assertEquals(setOf("Article:3"), me.collections)
        standIn.click(article.findViewById(R.id.mIvCollect))
        standIn.waitFor("uncollected") { count.text.toString() == "62" }
        assertEquals(emptySet<String>(), me.collections)
    }

    @Test
    fun articleCategoriesListTheirArticles() {
        val categories = arrayListOf(ArticleCategoryBean("", 1, "", "Buying guides", ""), ArticleCategoryBean("", 2, "", "Style", ""))
        val intent = Intent(RuntimeEnvironment.getApplication(), ArticleContentAct::class.java)
            .putExtra(ArticleContentAct.CLASSIFY_INFO, categories).putExtra(ArticleContentAct.CLASSIFY_POSITION, 1)
        val act = Robolectric.buildActivity(ArticleContentAct::class.java, intent).setup().get()
        fun tabs() = act.supportFragmentManager.fragments.filterIsInstance<ClassifyContentFrag>().sortedBy { it.arguments!!.getInt("classify_id") }
        standIn.waitFor("the chosen category") { tabs().size == 2 && tabs()[1].mAdapter?.data?.map { it.id } == listOf(1, 4) }
        act.findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager).currentItem = 0 // tabs load when shown
        standIn.waitFor("the first category") { tabs()[0].mAdapter?.data?.map { it.id } == listOf(6, 3, 2) }
    }
}
