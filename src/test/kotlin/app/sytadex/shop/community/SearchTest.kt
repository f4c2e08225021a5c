/*
 * Two Robolectric tests drive the search screens and check what each search finds among the
 * server's seeded content. The first test logs in and opens the feed search screen. It waits for
 * two hot words, then searches posts from the list screen that the search field leads to. The
 * second test goes from the circle tab to the search input and on to the results screen, where the
 * article tab must load its matches; it then attaches a circle search fragment by hand. Every
 * search is fired by sending the keyboard's search action to a text field, and every result is
 * polled with waitFor rather than asserted at once.
 */
package app.sytadex.shop.community

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.bean.HotBean
import app.sytadex.shop.ui.activity.HomeSearchAct
import app.sytadex.shop.ui.activity.HomeSearchList
import app.sytadex.shop.ui.activity.SearchAct
import app.sytadex.shop.ui.activity.SearchInputAct
import app.sytadex.shop.ui.fragment.ArticleFrag
import app.sytadex.shop.ui.fragment.CircleFrag2
import app.sytadex.shop.ui.fragment.SearchCircleFrag
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * The rule is exposed as a property with its getter annotated, because JUnit 4 only finds a
     * rule through a public field or method. The tests reach login, navigation, waiting and the
     * server through it.
     */
    @get:Rule val standIn = StandInRule()

    @Test
    fun feedSearchShowsHotWordsAndFindsPosts() {
        standIn.logIn("60123460008")
        val search = Robolectric.buildActivity(HomeSearchAct::class.java).setup().get() // nothing in the app opens it
        val hot = search.findViewById<RecyclerView>(R.id.mHotRecycle).adapter as BaseQuickAdapter<*, *>
        // Polls until the hot-word adapter holds exactly two entries; the keyword check that
        // follows expects outfit to be first.
        standIn.waitFor("hot words") { hot.data.size == 2 }
        assertEquals("outfit", (hot.data[0] as HotBean).keyword)
        standIn.click(search.findViewById(R.id.mEdit))
        val list = standIn.next<HomeSearchList>(search)
        list.findViewById<EditText>(R.id.mEdit).setText("unboxing")
        // Sends the search key's editor action to the field, as the keyboard would. The query text
        // has to be set before this call.
        list.findViewById<EditText>(R.id.mEdit).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Of all the seeded posts, only id 302 may match unboxing, and the list must hold nothing
        // else.
        standIn.waitFor("posts found") { list.mAdapter?.data?.map { it.id } == listOf(302) }
    }

    @Test
    fun articleAndCircleSearchFindByTitleAndText() {
        val main = standIn.startToMain()
        standIn.selectTab(main, R.id.mNavCircle)
        // single() fails the test unless exactly one CircleFrag2 is attached after the tab switch.
        val tab = main.supportFragmentManager.fragments.filterIsInstance<CircleFrag2>().single()
        standIn.click(tab.requireView().findViewById(R.id.mTvSearch))
        val input = standIn.next<SearchInputAct>(main)
        input.findViewById<EditText>(R.id.mEdtSearch).setText("phone")
        input.findViewById<EditText>(R.id.mEdtSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = standIn.next<SearchAct>(input)
        results.findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager).currentItem = 1 // the article tab
        val articles = results.supportFragmentManager.fragments.filterIsInstance<ArticleFrag>().single()
        // The ids are sorted before the comparison because articles and posts may come back in
        // either order. For phone, the tab must end with exactly ids 2 and 8.
        standIn.waitFor("articles and posts") { articles.mAdapter?.data?.map { it.bean.id }?.sorted() == listOf(2, 8) }

        val circles = SearchCircleFrag().apply { arguments = Bundle().apply { putString("search_keyword", "outfit") } } // nothing hosts it
        // commitNow runs the transaction at once, so the fragment is attached with its
        // search_keyword argument of outfit before the wait starts.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, circles).commitNow()
        standIn.waitFor("circle posts") { circles.mAdapter?.data?.map { it.bean.id } == listOf(7) }
    }
}
