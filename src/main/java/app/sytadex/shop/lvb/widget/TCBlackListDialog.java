/*
 * Dialog that lists blacklisted users page by page, with a removal action on each row. The
 * constructor sets the content view, runs the base setup, sets the title and back button, then
 * refreshes to load page 0. loadData requests a page on an io thread with the stored token and
 * hands the result to setDataToAdapter on the main thread. A child click on a row sends a removal
 * request for that user and, on success, drops the row locally, showing the empty view once none
 * remain. If LiveObserver reports a login error for either request, LoginAct3 opens with
 * login_type 2.
 */
package app.sytadex.shop.lvb.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sytadex.shop.R;
import app.sytadex.shop.application.MyApp;
import app.sytadex.shop.lvb.adapter.BlackListAdapter;
import app.sytadex.shop.lvb.bean.BlackList;
import app.sytadex.shop.lvb.http.LiveObserver;
import app.sytadex.shop.net.ApiService;
import app.sytadex.shop.net.RetrofitFactory;
import app.sytadex.shop.ui.activity.LoginAct3;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TCBlackListDialog extends TCBaseListDialog implements BaseQuickAdapter.OnItemChildClickListener {
    public TCBlackListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * Calls super only after setContentView, because the base setup looks up recyclerView and the
     * refresh layout in this layout.
     */
    public void initView(Context context) {
        setContentView(R.layout.dialog_black_list);
        super.initView(context);
        TextView mTvBlackTitle = findViewById(R.id.mTvBlackTitle);
        mTvBlackTitle.setText(R.string.live_blacklist);

        findViewById(R.id.mIvBack).setOnClickListener(v1 -> dismiss());
        // The first load is started during construction, before the dialog is shown.
        refreshData();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(context);
    }

    @Override
    public void loadData() {
        // page and getPageSize come from the base class, so a refresh asks for page 0 and each
        // load-more asks for the next index.
        RetrofitFactory.Companion.getInstance().getRetrofit()
                .create(ApiService.class)
                .getBlackList(page, getPageSize(), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<List<BlackList>>() {
                    @Override
                    protected void onSuccess(List<BlackList> blackListPager) {
                        setDataToAdapter(blackListPager);
                    }

                    @Override
                    protected void loginError() {
                        // Both requests handle a login error the same way, starting LoginAct3 from
                        // the dialog's context with login_type 2.
                        Intent intent = new Intent(context, LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        context.startActivity(intent);
                    }
                });
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // Also assigns quickAdapter here; base initView then stores the same returned instance,
        // and child clicks route to this dialog.
        quickAdapter = new BlackListAdapter(R.layout.item_black_list);
        quickAdapter.setOnItemChildClickListener(this);
        return quickAdapter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Any registered child click on a row triggers removal; a position with no item is
        // ignored.
        BlackList item = (BlackList) adapter.getItem(position);
        if (item != null) {
            remove(item);
        }
    }

    private void remove(final BlackList blackList) {
        RetrofitFactory.Companion.getInstance().getRetrofit()
                .create(ApiService.class)
                .blackRemoved(blackList.getUser_id(), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // The list is not fetched again: the row is removed from the adapter data
                        // through List.remove and the whole list is redrawn.
                        quickAdapter.getData().remove(blackList);
                        quickAdapter.notifyDataSetChanged();
                        // Removing the last remaining row shows the shared empty view.
                        if (quickAdapter.getData().size() == 0) {
                            setEmptyView();
                        }
                    }

                    @Override
                    protected void loginError() {
                        Intent intent = new Intent(context, LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        context.startActivity(intent);
                    }
                });
    }

}
