/*
 * A base fragment shows a paged list in a RecyclerView under a pull-to-refresh layout, using a
 * BaseQuickAdapter that the subclass supplies. initView builds the adapter, an optional header and
 * the empty view. A pull-down calls onRefresh and reaching the list end calls onLoadMoreRequested;
 * both set isLoadState and mPage, then call refreshData, which by default reruns initLogic. The
 * subclass fetches a page and passes it to loadListData, which replaces or appends rows. A page of
 * 10 or more rows keeps load-more open, and a shorter page ends it.
 */
package app.sytadex.shop.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sytadex.shop.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.include_list.*

abstract class ListFrag<T : BaseViewModel<*>, B> : BaseFrag<T>(), BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    // Set in initAdapter from getAdapter() and null before initView runs, so every use goes
    // through a safe call.
    var mAdapter: BaseQuickAdapter<B, BaseViewHolder>? = null
        protected set
    protected var mEmptyView: View? = null
    // Page index: onRefresh resets it to 0 and each accepted load-more adds one, so two load-mores
    // after a refresh give 2.
    protected var mPage: Int = 0
    // True only after the latest page had 10 or more rows; onLoadMoreRequested reads it to decide
    // whether to fetch again.
    protected var isLoadData: Boolean = false
    protected var isLoadState = 1 //上下拉状态（1：刷新，2：加载更多）
    /** The same state, for the callers that read it in call form. */
    @JvmName("loadStateOf")
    protected fun isLoadState() = isLoadState
    // Indexed by the type passed to getEmptyView. It is lazy because getString needs the fragment
    // to be attached.
    val EmptyTxtList by lazy {mutableListOf(
        getString(R.string.txt_none)
        , getString(R.string.txt_none_list)
        , getString(R.string.txt_none_address)
        , getString(R.string.txt_none_people)
    ) }

    // Kept in the same order as EmptyTxtList, so one type picks matching text and image. It is
    // lazy because requireActivity throws before attach.
    val EmptyImgList by lazy { mutableListOf(
        requireActivity().getDrawable(R.mipmap.ic_none)
        , requireActivity().getDrawable(R.mipmap.ic_none_list)
        , requireActivity().getDrawable(R.mipmap.ic_none_address)
        , requireActivity().getDrawable(R.mipmap.ic_none_people)
    ) }




    override fun getMLayoutRes(): Int? = R.layout.include_list

    override fun initView(savedInstanceState: Bundle?) {
        initAdapter()
    }


    private fun initAdapter() {
        mRefreshLayout?.setOnRefreshListener(this)
        mRecyclerView.layoutManager = getLayoutManager()
        mRefreshLayout?.setColorSchemeResources(R.color.text_pink, R.color.text_yellow, R.color.text_orange)
        val viewPool = RecyclerView.RecycledViewPool()
        viewPool.setMaxRecycledViews(0, 100)//回收缓存池（未设置给mRecyclerView）
        mAdapter = getAdapter()
        // Load-more callbacks from the adapter go to onLoadMoreRequested.
        mAdapter?.setOnLoadMoreListener(this, mRecyclerView)
        mRecyclerView.adapter = mAdapter
        if (hasHeader()) {
            val headerView = getHeaderView()
            // The list's parent supplies the layout params, and the view is not attached here
            // because addHeaderView adds it.
            val headView = layoutInflater.inflate(headerView, mRecyclerView.parent as ViewGroup, false)
            initHeaderView(headView)
            mAdapter?.addHeaderView(headView)
        }
        // Uses the default type 1, which is the second entry of each empty list.
        mEmptyView = getEmptyView()
        initEmptyData()
    }

    /**
     * 加载更多和刷新都是即时加载，当实现网络请求后
     * 首先判断list是否有数据
     * 若有数据则设置适配器，并通过isLoadData更改上拉状态
     * 要点：
     * 1、返回的数据不少于分页（10条）时才会出现查看更多
     * 2、通过isLoadData控制加载更多
     * 当实现网络请求后，首先判断
     * list为空且isLoadState!=2(非上拉状态)
     * 则清空数据并加载空布局
     * */
    protected fun loadListData(list: List<B>) {
        mRecyclerView?.isEnabled = true
        mIsLoading = true
        // An empty page during load-more skips this block and reaches the else branch, which
        // appends nothing and ends loading because 0 is less than 10.
        if (list.isEmpty() && isLoadState != 2) {
            if (!hasHeader()) {
                mAdapter?.setNewData(null)
                // The empty view is set only when there is no header.
                mAdapter?.emptyView = mEmptyView
            } else {
                mAdapter?.setNewData(null)
            }
            mRefreshLayout?.isRefreshing = false
            mAdapter?.loadMoreEnd()
            isLoadState = 1
            return
        }
        when (isLoadState) {
        //刷新
            1 -> {
            //停止刷新
                mRefreshLayout?.isRefreshing = false
                // For example, 10 rows keep load-more enabled and 7 rows end it.
                if (list.size >= 10) {
                    mAdapter?.setEnableLoadMore(true)
                    mAdapter?.loadMoreComplete()
                    isLoadData = true
                } else {
                    mAdapter?.loadMoreEnd()
                    mAdapter?.setEnableLoadMore(false)
                    isLoadData = false
                }

                mAdapter?.setNewData(list)
                return
            }
        //加载更多
            else -> {
            //添加新数据
                mAdapter?.addData(list)
                when {
                //不少于10条代表后面还有数据
                    list.size >= 10 -> {
                        mAdapter?.setEnableLoadMore(true)
                        mAdapter?.loadMoreComplete()
                        isLoadData = true
                    }
                //少于10条代表没有数据了
                    else -> {
                        mAdapter?.loadMoreEnd()
                        mAdapter?.setEnableLoadMore(false)
                        isLoadData = false
                    }
                }
            //请求状态为刷新
                isLoadState = 1
            }
        }
    }

    /** 刷新 */
    override fun onRefresh() {
        isLoadState = 1
        // Load-more is off while refreshing; loadListData turns it back on when the new page has
        // 10 or more rows.
        mAdapter?.setEnableLoadMore(false)
        mPage = 0//重置分页
        mIsLoading = false
        refreshData()
    }

    /** 加载更多 */
    override fun onLoadMoreRequested() {
        // False means the last page was short, so loading is ended with no request.
        if (isLoadData) {
        //上拉
            isLoadState = 2
            mIsLoading = false
            // The list stays disabled until loadListData runs and enables it again.
            mRecyclerView?.isEnabled = false
            mPage++
            refreshData()
        } else {
            mAdapter?.loadMoreComplete()
            mAdapter?.loadMoreEnd()
            mAdapter?.setEnableLoadMore(false)
        }
    }

    // Subclasses that read mPage in initLogic get the page chosen by onRefresh or
    // onLoadMoreRequested.
    open fun refreshData() {
        initLogic()
    }

    open fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireActivity())
    }

    open fun getEmptyView(type: Int = 1): View? {
        val emptyView = View.inflate(requireActivity(), R.layout.include_empty_view, null)
        val tvNoDataHint = emptyView.findViewById<TextView>(R.id.mTvNoDataHint)
        // A type outside 0..3 throws IndexOutOfBoundsException.
        tvNoDataHint.text = EmptyTxtList[type]
        val imageView = emptyView.findViewById<ImageView>(R.id.mIvNoData)
        imageView.setImageDrawable(EmptyImgList[type])
        return emptyView
    }

    abstract fun getAdapter(): BaseQuickAdapter<B, BaseViewHolder>?

    /** 返回头部布局资源Id */
    open fun getHeaderView(): Int {
        // This is read only when hasHeader returns true, so an override of hasHeader also needs a
        // real layout id here.
        return 0
    }

    /** 是否有头部 */
    open fun hasHeader(): Boolean {
        return false
    }

    /** 头布局逻辑初始化 */
    open fun initHeaderView(pHeaderView: View) {}

    /** 空数据Fragment数据初始化 */
    open fun initEmptyData() {}


    override fun showLoadView(){
        //仅在未刷新且未开启加载更多时显示预加载
        if(mRefreshLayout!=null && !mRefreshLayout.isRefreshing){
            // A null adapter makes this false, so no load view is shown.
            if(mAdapter?.isLoadMoreEnable == false){
                super.showLoadView()
            }
        }
    }
}
