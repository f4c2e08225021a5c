/*
 * Base activity for a paged list. initView builds the RecyclerView, adapter, optional header and
 * empty view. Swipe-refresh and load-more both call refreshData, which calls initLogic by default.
 * Subclasses fetch page mPage and pass the result to loadListData, which uses isLoadState to
 * replace or append and a page size of 10 to decide whether more pages follow.
 */
package app.sytadex.shop.ui.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.sytadex.shop.R
import kotlinx.android.synthetic.main.base_list.*

/**
@desc 带列表的基础页面
 */
abstract class ListAct<T : BaseViewModel<*>, B> : BaseAct<T>(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    var mAdapter: BaseQuickAdapter<B, BaseViewHolder>? = null
        protected set
    protected var mEmptyView: View? = null

    // Zero-based page index: onRefresh resets it to 0, and each accepted load-more request adds
    // one before refreshData runs.
    protected var mPage = 0
    // 1: 刷新, 2: 加载更多
    protected var isLoadState = 1
    /** The same state, for the callers that read it in call form. */
    @JvmName("loadStateOf")
    protected fun isLoadState() = isLoadState
    // True when the last page held at least 10 items; onLoadMoreRequested fetches another page
    // only while it is true.
    private var isLoadData = false

    // Indexed by the type passed to getEmptyView, so valid types are 0 to 3, and emptyImgList uses
    // the same indices. It is built lazily on first use.
    val emptyTxtList: MutableList<String> by lazy {
        mutableListOf(
                getString(R.string.txt_none),
                getString(R.string.txt_none_list),
                getString(R.string.txt_none_address),
                getString(R.string.txt_none_people)
        )
    }

    val emptyImgList: MutableList<Drawable?> by lazy {
        mutableListOf(
                getDrawable(R.mipmap.ic_none),
                getDrawable(R.mipmap.ic_none_list),
                getDrawable(R.mipmap.ic_none_address),
                getDrawable(R.mipmap.ic_none_people)
        )
    }

    abstract fun getAdapter(): BaseQuickAdapter<B, BaseViewHolder>?


    override fun getMLayoutRes(): Int? {
        return R.layout.base_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        initAdapter()
    }

    // 列表为空时显示的视图(若有需要重写)
    open fun getEmptyView(type: Int = 1): View? {
        // initAdapter calls this once with the default type 1, so the stored empty view shows the
        // list text and image.
        return View.inflate(this, R.layout.include_empty_view, null).apply {
            findViewById<TextView>(R.id.mTvNoDataHint)
                    .apply { text = emptyTxtList[type] }

            findViewById<ImageView>(R.id.mIvNoData)
                    .apply { setImageDrawable(emptyImgList[type]) }
        }
    }

    // Layout resource for the header; it is inflated only when hasHeader returns true.
    open fun getHeaderView() = 0

    open fun hasHeader() = false

    open fun initHeaderView(pHeaderView: View) {}

    open fun initEmptyData() {}

    private fun initAdapter() {
        mRefreshLayout?.setOnRefreshListener(this)

        mRecyclerView.layoutManager = getLayoutManager()

        mRefreshLayout?.setColorSchemeResources(R.color.text_pink, R.color.text_yellow, R.color.text_orange)

        val recycledViewPool = RecyclerView.RecycledViewPool()
        recycledViewPool.setMaxRecycledViews(0, 100)

        mAdapter = getAdapter()

        mAdapter?.setOnLoadMoreListener(this, mRecyclerView)

        mRecyclerView.adapter = mAdapter

        if (hasHeader()) {
            // The parent supplies layout params without attaching the view, and the adapter adds
            // it as a header.
            val headView = layoutInflater.inflate(getHeaderView(), mRecyclerView.parent as ViewGroup, false)
            initHeaderView(headView)
            mAdapter?.addHeaderView(headView)
        }
        mEmptyView = getEmptyView()
        initEmptyData()
    }

    open fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(this)

    open fun refreshData() {
        initLogic()
    }

    override fun onRefresh() {
        isLoadState = 1
        // Load-more is off while the first page reloads; loadListData turns it back on.
        mAdapter?.setEnableLoadMore(false)
        mPage = 0
        mIsLoading = false
        refreshData()
    }

    override fun onLoadMoreRequested() {
        // After a short page, the adapter is told the list has ended instead of another page being
        // requested.
        if (isLoadData) {
            isLoadState = 2
            mIsLoading = false
            mRecyclerView.isEnabled = false
            mPage++
            refreshData()
        } else {
            mAdapter?.loadMoreComplete()
            mAdapter?.loadMoreEnd()
            mAdapter?.setEnableLoadMore(false)
        }
    }

    // Call this with each fetched page. After a refresh, 10 items enable load-more and 4 items end
    // it; a later load-more page of 4 items is appended and ends it.
    protected fun loadListData(list: List<B>) {
        mRecyclerView?.isEnabled = true
        mIsLoading = true
        // An empty first page clears the list and shows the empty view only when there is no
        // header. An empty load-more page falls through to the append branch and ends loading.
        if (list.isEmpty() && isLoadState != 2) {
            if (!hasHeader()) {
                mAdapter?.setNewData(null)
                mAdapter?.setEmptyView(mEmptyView)
            } else {
                mAdapter?.setNewData(null)
            }
            mRefreshLayout?.isRefreshing = false
            mAdapter?.loadMoreEnd()
            isLoadState = 1
            return
        }
        if (isLoadState == 1) {
            mRefreshLayout?.isRefreshing = false
            if (list.size >= 10) {
                mAdapter?.setEnableLoadMore(true)
                mAdapter?.loadMoreComplete()
            } else {
                mAdapter?.loadMoreEnd()
                mAdapter?.setEnableLoadMore(false)
            }
            isLoadData = list.size >= 10

            mAdapter?.setNewData(list)
        } else {
            mAdapter?.addData(list)
            if (list.size >= 10) {
                mAdapter?.setEnableLoadMore(true)
                mAdapter?.loadMoreComplete()
                isLoadData = true
            } else {
                mAdapter?.loadMoreEnd()
                mAdapter?.setEnableLoadMore(false)
                isLoadData = false
            }
            // Back to refresh mode, so the next result replaces the data unless another load-more
            // sets the state to 2.
            isLoadState = 1
        }
    }
}
