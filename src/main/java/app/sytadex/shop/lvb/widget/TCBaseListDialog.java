/*
 * Base class for dialogs that show a paged list with pull-to-refresh and load-more. The subclass
 * sets a content view containing recyclerView and mSwipeRefreshLayout, then calls initView, which
 * asks the subclass for a layout manager and adapter. A refresh resets page to 0 with list_status
 * 1 and a load-more sets list_status 2; both call the subclass's loadData. loadData is expected to
 * fetch the current page and pass the result to setDataToAdapter, which advances page, replaces or
 * appends the rows and decides whether more pages may follow.
 */
package app.sytadex.shop.lvb.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sytadex.shop.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class TCBaseListDialog extends Dialog implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private View mEmptyView;


    protected BaseQuickAdapter quickAdapter;
    /**
     * page is the index the next loadData should request and counts the responses handled since
     * the last refresh; list_status 1 means replace the rows, 2 means append them.
     */
    protected int page = 0, list_status = 1;// 1正常 2加载更多
    protected Context context;

    public TCBaseListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The content view must already be set because views are looked up by id; context is stored
     * first because getEmptyView inflates with it.
     */
    public void initView(Context context) {
        this.context = context;
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(getLayoutManager());
        quickAdapter = getAdapter();
        recyclerView.setAdapter(quickAdapter);
        mRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        // The empty view is built once here and reused for every empty result.
        mEmptyView = getEmptyView();

        quickAdapter.setOnLoadMoreListener(this, recyclerView);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    public void refreshData() {
        list_status = 1;
        // Load-more stays off during a refresh so that reaching the bottom cannot start a second
        // request that mixes pages; setDataToAdapter turns it back on.
        quickAdapter.setEnableLoadMore(false);
        page = 0;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        list_status = 2;
        loadData();
    }

    public void setDataToAdapter(List items) {
        // Counts every response, even an empty one. For example, a refresh requests page 0 and
        // leaves page at 1, so the next load-more requests page 1.
        page++;
        if (items != null && items.size() > 0) {
            // A full page suggests more may follow: with the default size of 10, 10 items enable
            // load-more and 7 disable it.
            if (items.size() >= getPageSize())
                quickAdapter.setEnableLoadMore(true);
            else
                quickAdapter.setEnableLoadMore(false);

            if (list_status == 1)
                quickAdapter.setNewData(items);
            else
                quickAdapter.addData(items);

            stopLoad();
        } else {
            // An empty refresh clears the list and shows the empty view; an empty load-more only
            // marks the footer as ended.
            if (list_status == 1) {
                quickAdapter.setNewData(null);
                stopLoad();
                setEmptyView();
            } else {
                quickAdapter.setEnableLoadMore(false);
                quickAdapter.loadMoreEnd();
            }
        }
    }

    protected void setEmptyView() {
        quickAdapter.setEmptyView(mEmptyView);
    }

    private View getEmptyView() {
        @SuppressLint("InflateParams")
        View inflate = View.inflate(context, R.layout.include_empty_view, null);
        TextView mTextView = inflate.findViewById(R.id.mTextView);
        ImageView mImageView = inflate.findViewById(R.id.mImageView);
        mTextView.setText(context.getString(R.string.txt_none_list));
        mImageView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_none_list));
        return inflate;
    }

    public void stopLoad() {
        mRefreshLayout.setRefreshing(false);
        quickAdapter.loadMoreComplete();
    }

    /**
     * Used both as the request size and for the full-page test in setDataToAdapter; subclasses may
     * override it.
     */
    public int getPageSize() {
        return 10;
    }

    public abstract void loadData();

    public abstract BaseQuickAdapter getAdapter();

    public abstract RecyclerView.LayoutManager getLayoutManager();

}
