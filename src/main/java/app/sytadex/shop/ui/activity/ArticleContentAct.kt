/*
 * Shows article categories as tabs over a swipeable pager. initView reads the category list and
 * starting index from the launching intent and adds dividers between tabs. initTabLayout then
 * builds one ClassifyContentFrag per category, each carrying its id under "classify_id", and binds
 * the tabs to the pager. The back button closes the screen, and the search button opens
 * SearchInputAct with "index" set to 1.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.bean.ArticleCategoryBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.ui.fragment.ClassifyContentFrag

import kotlinx.android.synthetic.main.act_article_content.*

import org.jetbrains.anko.startActivity

class ArticleContentAct : IBaseAct() {

    private val fragList = mutableListOf<ClassifyContentFrag>()

    override fun getMLayoutRes(): Int? = R.layout.act_article_content

    override fun initView(savedInstanceState: Bundle?) {

        // The launcher must put a List of ArticleCategoryBean under CLASSIFY_INFO, since the cast
        // assumes exactly that type.
        val list =
            intent.getSerializableExtra(CLASSIFY_INFO) as List<ArticleCategoryBean>
        // The TabLayout's first child is taken as the row holding the tab views, so the dividers
        // set here fall between tabs.
        val containerLl: LinearLayout = mTabLayout.getChildAt(0) as LinearLayout
        containerLl.apply {
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            dividerDrawable = ContextCompat.getDrawable(this@ArticleContentAct, R.drawable.divider)
            dividerPadding = resources.getDimension(R.dimen.dp_15).toInt()
        }
        initTabLayout(list)
        // This runs after initTabLayout has set the adapter, so the index picks a real page; for
        // example, a CLASSIFY_POSITION of 2 opens the third category.
        mViewPager.currentItem = intent.getIntExtra(CLASSIFY_POSITION, 0)
    }

    private fun initTabLayout(list: List<ArticleCategoryBean>) {
        val titleList = mutableListOf<String>()
        list.forEachIndexed { index, categoryBean ->
            val bundle = Bundle()
            titleList.add(categoryBean.name)
            bundle.putInt("classify_id", categoryBean.id)
            fragList.add(ClassifyContentFrag())
            fragList[index].arguments = bundle
        }
        // The limit equals the page count, so with 4 categories all 4 fragments stay alive once
        // they are created.
        mViewPager.offscreenPageLimit = titleList.size
        mViewPager.adapter =
            TabViewPager(
                titleList,
                fragList,
                supportFragmentManager
            )
        mTabLayout.setupWithViewPager(mViewPager)
        // The first color is for unselected tabs and the second is for the selected tab.
        mTabLayout.setTabTextColors(
            ContextCompat.getColor(this, R.color.colorAccent),
            ContextCompat.getColor(this, R.color.text_pink)

        )
    }

    override fun setEventListeners() {

        mIvBack.setOnClickListener {
            this@ArticleContentAct.finish()
        }

        mTvSearch.setOnClickListener {
            it.checkSingleClick {
                startActivity<SearchInputAct>("index" to 1)
            }
        }
    }

    override fun dataObserver() {

    }

    override fun initLogic() {


    }

    /**
     * These are the intent extra keys callers use to pass the category list and the starting tab.
     */
    companion object {
        const val CLASSIFY_INFO = "CLASSIFY_INFO"
        const val CLASSIFY_POSITION = "CLASSIFY_POSITION"
    }
}
