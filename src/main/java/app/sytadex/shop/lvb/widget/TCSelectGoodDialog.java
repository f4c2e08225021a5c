/*
 * Shows a paged list of an anchor's goods, requested with the "up" status through Retrofit on an
 * IO thread and delivered on the main thread. It plugs into TCBaseListDialog by supplying the
 * layout manager, adapter and loadData. Tapping a row or one of its child views opens a detail
 * screen: goods with vip_reward open GiftDetailAct, and the rest open LiveProductDetailAct. The
 * two click paths differ in one way: a child click leaves out anchor_id when taught is true, while
 * a row click always sends it.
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
import app.sytadex.shop.bean.LiveGood;
import app.sytadex.shop.lvb.adapter.SelectGoodAdapter;
import app.sytadex.shop.lvb.http.LiveObserver;
import app.sytadex.shop.lvb.util.TCUtils;
import app.sytadex.shop.net.ApiService;
import app.sytadex.shop.net.RetrofitFactory;
import app.sytadex.shop.ui.activity.GiftDetailAct;
import app.sytadex.shop.ui.activity.LiveProductDetailAct;
import app.sytadex.shop.ui.activity.LoginAct3;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TCSelectGoodDialog extends TCBaseListDialog implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private String pushId;
    private boolean taught;

    /**
     * pushId and taught are stored before initView runs, so they are already set when its
     * refreshData call and the later click handlers use them.
     */
    public TCSelectGoodDialog(@NonNull Context context, int themeResId, String pushId, boolean taught) {
        super(context, themeResId);
        this.pushId = pushId;
        this.taught = taught;
        initView(context);
    }


    @Override
    public void initView(Context context) {
        // Reuses the black-list dialog layout and replaces its title with the "selected" string.
        setContentView(R.layout.dialog_black_list);
        super.initView(context);
        TextView textView = findViewById(R.id.mTvBlackTitle);
        textView.setText(R.string.selected);
        findViewById(R.id.mViewDiss).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        refreshData();
    }


    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(context);
    }

    @Override
    public void loadData() {
        // Requests the current page with the base dialog's page size, the "up" status, the user id
        // taken from pushId, and the app token. A successful list goes to setDataToAdapter.
        RetrofitFactory.Companion.getInstance().getRetrofit().create(ApiService.class)
                .getAudienceAnchorGoodList(page, getPageSize(), "up", TCUtils.getUserId(pushId),
                        MyApp.Companion.getMToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new LiveObserver<List<LiveGood>>() {
            @Override
            protected void onSuccess(List<LiveGood> liveGoods) {
                setDataToAdapter(liveGoods);
            }

            @Override
            protected void loginError() {
                // On a login error the login screen is opened with login_type 2.
                Intent intent = new Intent(context, LoginAct3.class);
                intent.putExtra("login_type", 2);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // A new adapter is built on each call, with both its row and child click listeners
        // pointing back to this dialog.
        SelectGoodAdapter selectedGoodAdapter = new SelectGoodAdapter(R.layout.item_anchor_shelves);
        selectedGoodAdapter.setOnItemChildClickListener(this);
        selectedGoodAdapter.setOnItemClickListener(this);
        return selectedGoodAdapter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A position with no item is ignored.
        LiveGood bean = (LiveGood) adapter.getItem(position);
        if (null != bean) {
            if (!bean.getVip_reward()) {
                Intent intent = new Intent(context, LiveProductDetailAct.class);
                intent.putExtra("goods_id", bean.getId());
                // anchor_id is added only when taught is false; otherwise the product screen gets
                // only goods_id.
                if (!taught) {
                    intent.putExtra("anchor_id", TCUtils.getUserId(pushId));
                }
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, GiftDetailAct.class);
                intent.putExtra("goods_id", bean.getId());
                context.startActivity(intent);
            }
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LiveGood bean = (LiveGood) adapter.getItem(position);
        if (null != bean) {
            if (!bean.getVip_reward()) {
                Intent intent = new Intent(context, LiveProductDetailAct.class);
                intent.putExtra("goods_id", bean.getId());
                // Unlike the child-click path, a row click always adds anchor_id, whatever taught
                // is.
                intent.putExtra("anchor_id", TCUtils.getUserId(pushId));
                context.startActivity(intent);
            } else {
                // Goods with vip_reward open the gift detail screen with only goods_id.
                Intent intent = new Intent(context, GiftDetailAct.class);
                intent.putExtra("goods_id", bean.getId());
                context.startActivity(intent);
            }
        }

    }
}
