/*
 * Shows search results for one keyword across three tabbed fragments, and each fragment gets the
 * keyword in its arguments before the pager adapter is attached. Tapping the keyword text opens
 * SearchInputAct for a result and passes the current tab. When that screen launches a fresh
 * results page, it returns RESULT_CODE_SEARCH and this page finishes, so only the newer results
 * page stays on the stack.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.ui.fragment.ArticleFrag
import app.sytadex.shop.ui.fragment.GoodsFrag
import app.sytadex.shop.ui.fragment.SearchLiveFrag
import com.google.android.material.tabs.TabLayout
import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.utils.ActResConst

/**
 * @describe 搜索页面
 */
class SearchAct : IBaseAct() {
    /**
     * Tab position from the INDEX extra; it is used only to pick the starting page.
     */
    private var index = 0
    /**
     * List order fixes each fragment's pager position, matching GOODS = 0, ARTICLE = 1 and LIVE =
     * 2 in SearchInputAct.
     */
    private val fragList: List<Fragment> by lazy {
        arrayListOf<Fragment>(
            GoodsFrag(),
            ArticleFrag(),
            SearchLiveFrag()
        )
    }

    override fun getMLayoutRes(): Int? {
        return R.layout.act_search
    }

    override fun initView(savedInstanceState: Bundle?) {
        val keyword = intent.getStringExtra(SEARCH_KEYWORD)
        findViewById<TextView>(R.id.mTvSearchInput).text = keyword
        //把数据传给各个fragment
        for (frag in fragList) {
            // Each fragment gets its own Bundle, set before the adapter is attached so the
            // fragments have the keyword when they are created.
            frag.arguments = Bundle().apply {
                putString(SEARCH_KEYWORD, keyword)
            }
        }
        //初始化导航的title
        val navArray = resources.getStringArray(R.array.search_nav)
        // The limit equals the number of titles, so with three titles every page stays alive when
        // tabs switch and keeps its loaded results.
        findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = navArray.size
        findViewById<ViewPager>(R.id.mViewPager).adapter =
            TabViewPager(navArray.toList(), fragList, supportFragmentManager)
        findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.mViewPager))
        // A missing extra yields GOODS, the first tab; for example, INDEX = 2 opens the third tab.
        index = intent.getIntExtra(SearchInputAct.INDEX, SearchInputAct.GOODS)
        findViewById<ViewPager>(R.id.mViewPager).currentItem = index
    }

    override fun setEventListeners() {
        findViewById<TextView>(R.id.mTvSearchInput).setOnClickListener {
            it.checkSingleClick {
                // Sends the visible tab so the next results page reopens on the same tab.
                startActivityForResult<SearchInputAct>(
                    ActResConst.REQUEST_CODE_SEARCH,
                    SearchInputAct.INDEX to findViewById<ViewPager>(R.id.mViewPager).currentItem
                )
            }
        }
        findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            finish()
        }
    }

    override fun dataObserver() {
    }

    override fun initLogic() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //搜索输入页已打开新的搜索结果页时关闭当前页
        when (requestCode == ActResConst.REQUEST_CODE_SEARCH && resultCode == ActResConst.RESULT_CODE_SEARCH) {
            // Only this request code paired with this result code closes the page; a plain cancel
            // in the input screen leaves it open.
            true -> {
                finish()
            }
            else -> {}
        }
    }

    companion object {
        const val SEARCH_KEYWORD = "search_keyword"
    }
}
