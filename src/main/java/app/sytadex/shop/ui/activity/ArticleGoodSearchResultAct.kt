/*
 * Shows goods found for a keyword and returns the one the user picks to the calling screen. The
 * keyword comes from the starting intent and is shown in the search box. `initLogic` asks
 * `SearchGoodsViewModel` for the keyword and current page, and the observer in `dataObserver`
 * passes each result to `loadListData`. Submitting a new query replaces the keyword and calls
 * `onRefresh`. Tapping an item ends the screen with RESULT_OK, while Cancel or back ends it with
 * RESULT_CANCELED.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.ui.adapter.ArticleGoodSearchAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.SearchGoodsViewModel
import app.sytadex.shop.ext.checkSingleClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxKeyboardTool

import kotlinx.android.synthetic.main.act_article_good_search_result.*

/**
 * 文章商品搜索结果
 */
class ArticleGoodSearchResultAct : ListAct<SearchGoodsViewModel, GoodsListBean>() {

    // Starts as the intent extra and is replaced by each non-null submitted query. Every
    // `searchGoods` call reads it.
    private var keyword: String? = null

    companion object {
        /**
         * Intent extra name for the starting keyword. The result intent reuses the same name.
         */
        const val KEY = "key"
    }

    override fun getMLayoutRes(): Int? = R.layout.act_article_good_search_result

    override fun getAdapter(): BaseQuickAdapter<GoodsListBean, BaseViewHolder>? {
        return ArticleGoodSearchAdapter()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        keyword = intent.getStringExtra(KEY)
        edtInput.onActionViewExpanded()
        edtInput.queryHint = getString(R.string.query_hint_article_good_search)
        // Passing false fills the box without submitting, so the initial keyword does not trigger
        // `onQueryTextSubmit`.
        edtInput.setQuery(keyword, false)
        //此处Hack去掉输入框黑线
        var field = edtInput.javaClass.getDeclaredField("mSearchPlate")
        field.isAccessible = true
        var mView = field.get(edtInput) as View
        mView.background = null
        field = edtInput.javaClass.getDeclaredField("mSubmitArea")
        field.isAccessible = true
        mView = field.get(edtInput) as View
        mView.background = null
        //改变字体大小
        field = edtInput.javaClass.getDeclaredField("mSearchSrcTextView")
        field.isAccessible = true
        val searchEditText = field.get(edtInput) as SearchView.SearchAutoComplete
        searchEditText.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            6f,
            edtInput.resources.displayMetrics
        ) // SP 单位
        edtInput.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (null != query) {
                    keyword = query
                    onRefresh()
                }
                // Returning false lets `SearchView` still run its default submit handling after
                // the refresh starts.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })

        // `onActionViewExpanded` focuses the input, so the keyboard is hidden 100 ms later to keep
        // it closed when the screen opens.
        edtInput.postDelayed({
            RxKeyboardTool.hideSoftInput(this)
        }, 100)
    }

    override fun dataObserver() {
        mViewModel.mSearchGoodsLiveData.observe(this, Observer {
            // A null response or null data list leaves the current list unchanged.
            it?.data?.let { data ->
                loadListData(data)
            }
        })
    }

    override fun setEventListeners() {
        tvCancel.setOnClickListener {
            it.checkSingleClick {
                onBackPressed()
            }
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val good = adapter.getItem(position) as GoodsListBean
                val intent = Intent()
                intent.putExtra("good", good)
                // The returned key is the keyword the screen was opened with, not a query
                // submitted later. For example, opening with "tea" and then searching "cup" still
                // returns "tea".
                intent.putExtra("key", getIntent().getStringExtra(KEY))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // The incoming intent is handed back as result data along with the cancel code.
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    override fun initLogic() {
        // `mPage` is the page counter from `ListAct`, paired with whichever keyword is current.
        mViewModel.searchGoods(keyword, mPage)
    }
}
