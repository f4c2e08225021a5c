/*
 * Lets the user pick a post tag for an article. ArticleViewModel.getTags loads the tags, and the
 * first non-null list is kept in srcList and shown through PostTagAdapter. That list is then
 * filtered locally by substring as the SearchView text changes, with no further requests.
 * Load-more is switched off because the whole list arrives in one response. Tapping an item
 * returns it to the caller as RESULT_OK and finishes.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.adapter.PostTagAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.ArticleViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxKeyboardTool

import kotlinx.android.synthetic.main.act_post_tag.*

class PostTagAct : ListAct<ArticleViewModel, PostTag>() {

    companion object {
        const val POST_TAG = "post_tag"
    }

    override fun getMLayoutRes() = R.layout.act_post_tag

    override fun getAdapter(): BaseQuickAdapter<PostTag, BaseViewHolder>? = PostTagAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mTvNavTitle?.text = getString(R.string.article_add_topic)
        mAdapter?.isEnableLoadMore = false

        mRefreshLayout.isRefreshing = false

        val searchView = findViewById<SearchView>(R.id.edtInput)
        //输入框自动展开
        searchView.onActionViewExpanded()
        //自定义查询框提示文字
        searchView.queryHint = getString(R.string.hint_search_post_tag)

        // Reflection reaches SearchView's private fields by name to clear the search plate and
        // submit area backgrounds and to resize the text field. getDeclaredField throws
        // NoSuchFieldException if a name is absent from the SearchView class at runtime.
        val queryHintLp = searchView.javaClass.getDeclaredField("mSearchPlate")
        queryHintLp.isAccessible = true
        val view = queryHintLp.get(searchView)
        (view as View).background = null

        val submitLP = searchView.javaClass.getDeclaredField("mSubmitArea")
        submitLP.isAccessible = true
        val submitView = submitLP.get(searchView)
        (submitView as View).background = null

        val field = searchView.javaClass.getDeclaredField("mSearchSrcTextView")
        field.isAccessible = true
        val mSearchEdit = field.get(searchView) as SearchView.SearchAutoComplete
        // applyDimension turns 6 sp into pixels with the screen's scaledDensity, giving 18 at a
        // density of 3.0, and that number is assigned as the text size.
        mSearchEdit.textSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6f, searchView.resources.displayMetrics)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Every change re-filters the list. Since any string contains the empty string,
                // clearing the box shows the whole list again.
                if (newText != null) {
                    filterTag(newText)
                }
                return false
            }
        })

        searchView.postDelayed({
            //延迟隐藏键盘
            RxKeyboardTool.hideSoftInput(this)
        }, 100)
    }

    // Stays null until the first tag response, so typing before then shows an empty list.
    private var srcList: List<PostTag>? = null

    private fun filterTag(tag: String) {
        val realList = ArrayList<PostTag>()
        srcList?.forEach {
            // The match is a case-sensitive substring test: "sho" finds "shock" but not "Shoes".
            if (it.tag.contains(tag)) {
                realList.add(it)
            }
        }

        mAdapter?.setNewData(realList)
    }

    override fun dataObserver() {
        mViewModel.mArticlesTagsLiveData.observe(this, Observer<BaseResponse<List<PostTag>>> { response ->
            response?.let {
                val data = it.data
                // Only the first non-null list is kept and shown. Later emissions neither replace
                // srcList nor reset a filtered view.
                if (data != null && srcList == null) {
                    srcList = data
                    mAdapter?.setNewData(data)
                }
            }

            mRefreshLayout.isRefreshing = false
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val postTag = adapter.getItem(position) as PostTag
                // The key matches POST_TAG, so the caller reads the chosen tag with that constant
                // from the returned intent.
                intent.putExtra("post_tag", postTag)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun initLogic() {
        mViewModel.getTags()
    }
}
