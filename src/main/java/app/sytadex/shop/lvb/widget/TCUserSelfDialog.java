/*
 * Shows a live-room profile card for one user. The constructor inflates the layout, wires every
 * click target to this dialog and immediately requests user info for the anchor/audience pair. The
 * reply fills the name, fan count, gift total and cover, loads the fan avatar strip, and reveals
 * the block and follow buttons depending on the current relation. onClick starts the block, follow
 * and fan-list actions, each with its own request or navigation. A follow success is also reported
 * through AttentionUpdateListener, so the host can react.
 */
package app.sytadex.shop.lvb.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sytadex.shop.R;
import app.sytadex.shop.application.MyApp;
import app.sytadex.shop.bean.LiveFan;
import app.sytadex.shop.lvb.adapter.TCDialogAvatarAdapter;
import app.sytadex.shop.lvb.bean.LiveUserInfo;
import app.sytadex.shop.lvb.bean.TCSimpleUserInfo;
import app.sytadex.shop.lvb.http.LiveObserver;
import app.sytadex.shop.lvb.util.TCUtils;
import app.sytadex.shop.net.ApiService;
import app.sytadex.shop.net.RetrofitFactory;
import app.sytadex.shop.ui.activity.LoginAct3;
import app.sytadex.shop.ui.activity.UserFansAct;
import app.sytadex.shop.utils.GlideUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户带详细信息的弹窗
 */


public class TCUserSelfDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept to start UserFansAct and LoginAct3 from the click and error handlers.
     */
    private Context context;
    /**
     * Sent as audience_id; it is also the user whose fan list opens and the target of blocking.
     */
    private String userId;
    /**
     * Sent as anchor_id and used as the target of following.
     */
    private String pushId;
    private ImageView mIvCover;
    private ImageView mIvNext;
    private TextView mTvAnchorName, mTvAnchorFans, mTvRm;
    private TextView mTvBlack, mTvFollow;
    private TCDialogAvatarAdapter tcDialogAvatarAdapter;

    /**
     * Optional; while null, follow successes are not reported outside the dialog.
     */
    private AttentionUpdateListener attentionUpdateListener;

    public void setAttentionUpdateListener(AttentionUpdateListener attentionUpdateListener) {
        this.attentionUpdateListener = attentionUpdateListener;
    }

    /**
     * Loading starts as soon as the dialog is built, before show(); the reply updates the views
     * whenever it arrives.
     */
    public TCUserSelfDialog(@NonNull Context context, int themeResId, String pushId, String userId) {
        super(context, themeResId);
        this.context = context;
        setContentView(R.layout.dialog_user_info);
        mIvCover = findViewById(R.id.mIvCover);
        mIvNext = findViewById(R.id.mIvNext);
        mTvAnchorName = findViewById(R.id.mTvAnchorName);
        mTvAnchorFans = findViewById(R.id.mTvAnchorFans);
        mTvRm = findViewById(R.id.mTvRm);
        mTvBlack = findViewById(R.id.mTvBlack);
        mTvFollow = findViewById(R.id.mTvFollow);
        RecyclerView recyclerViewUser = findViewById(R.id.mRecyclerViewUser);
        // Horizontal strip of fan avatars, filled from the user-info reply.
        recyclerViewUser.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tcDialogAvatarAdapter = new TCDialogAvatarAdapter(context, R.layout.item_user_avatar);
        recyclerViewUser.setAdapter(tcDialogAvatarAdapter);
        // The close icon and the two mView areas all just dismiss; see onClick.
        findViewById(R.id.mIvDismiss).setOnClickListener(this);
        findViewById(R.id.mIvNext).setOnClickListener(this);
        findViewById(R.id.mView1).setOnClickListener(this);
        findViewById(R.id.mView2).setOnClickListener(this);
        mTvBlack.setOnClickListener(this);
        mTvFollow.setOnClickListener(this);

        // Stored before getUserInfo, which reads both ids to build its request.
        this.userId = userId;
        this.pushId = pushId;
        getUserInfo();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The session token goes with both ids; the request runs on the io scheduler and the reply
        // is handled on the main thread, so views can be set directly.
        HashMap<String, String> params = new HashMap<>(3);
        params.put("anchor_id", TCUtils.getUserId(pushId));
        params.put("audience_id", TCUtils.getUserId(userId));
        params.put("session_token", MyApp.Companion.getMToken());
        RetrofitFactory.Companion.getInstance().getRetrofit().create(ApiService.class).get_user_info(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<LiveUserInfo>() {
                    @Override
                    protected void onSuccess(LiveUserInfo info) {
                        mTvAnchorName.setText(info.getNickname());
                        // For example, 120 fans gives "Fans 120", and a gift value of 35 gives the
                        // app's coin name, a space, then 35.
                        mTvAnchorFans.setText("Fans " + info.getFans());
                        mTvRm.setText(MyApp.Companion.getMCountryCoin() + " " + info.getGift());
                        GlideUtils.initImageWithFileCache(info.getPhoto(), mIvCover, R.mipmap.ic_default_photo, R.mipmap.ic_default_photo);
                        //黑名单
                        if (!info.isBlack()) {
                            // Shown only when the user is not blacklisted; a successful addBlack
                            // removes it again.
                            mTvBlack.setVisibility(View.VISIBLE);
                        }
                        //用户名头像列表
                        if (info.getList() != null && info.getList().size() > 0) {
                            // Each fan becomes a TCSimpleUserInfo with a prefixed id, e.g. fan_id
                            // 42 becomes "user_42"; setNewData replaces whatever the strip held.
                            List<TCSimpleUserInfo> userInfo = new ArrayList<>();
                            for (LiveFan liveFan : info.getList()) {
                                userInfo.add(new TCSimpleUserInfo("user_" + liveFan.getFan_id(), liveFan.getNickname(), liveFan.getPhoto()));
                            }
                            tcDialogAvatarAdapter.setNewData(userInfo);
                            // The arrow to the full fan list appears only with at least one fan;
                            // INVISIBLE keeps its layout space when the list is null or empty.
                            mIvNext.setVisibility(View.VISIBLE);
                        } else {
                            mIvNext.setVisibility(View.INVISIBLE);
                        }
                        //关注
                        if (!info.isIs_attention()) {
                            // Follow is offered only when the current user does not already follow
                            // this profile.
                            mTvFollow.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void loginError() {
                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch falls through to the analytics click tracking below, including the ones
        // that dismiss.
        switch (v.getId()) {
            case R.id.mIvDismiss://退出
            case R.id.mView1:
            case R.id.mView2:
                dismiss();
                break;
            case R.id.mIvNext://跳转用户粉丝页面
                // Opens the fan list of userId, not of the anchor, then closes the card.
                Intent intent = new Intent(context, UserFansAct.class);
                intent.putExtra("user_id", TCUtils.getUserId(userId));
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.mTvBlack://黑名单
                addBlack();
                break;
            case R.id.mTvFollow://关注
                addAttention();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 添加关注
     */
    private void addAttention() {
        // Follows the anchor given by pushId; on success the listener is told first, then the
        // button switches to the following text and drops its selected state.
        RetrofitFactory.Companion.getInstance().getRetrofit().create(ApiService.class).addAttention(TCUtils.getUserId(pushId), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        if (attentionUpdateListener != null) {
                            attentionUpdateListener.attentionUpdate();
                        }
                        mTvFollow.setText(R.string.following);
                        mTvFollow.setSelected(false);
                    }

                    @Override
                    protected void loginError() {
                        // A login error sends the user to LoginAct3 with login_type 2; the dialog
                        // is not dismissed here.
                        Intent intent = new Intent(context, LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        context.startActivity(intent);
                    }
                });
    }

    /**
     * Called on the main thread after a follow made from this dialog succeeds.
     */
    public interface AttentionUpdateListener {
        void attentionUpdate();
    }

    /**
     * 添加黑名单
     */
    private void addBlack() {
        // Blocks userId; on success the block button becomes GONE and frees its space, and a login
        // error opens LoginAct3 as in addAttention.
        RetrofitFactory.Companion.getInstance().getRetrofit().create(ApiService.class).blackAdd(TCUtils.getUserId(userId), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        mTvBlack.setVisibility(View.GONE);
                    }

                    @Override
                    protected void loginError() {
                        Intent intent = new Intent(context, LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        context.startActivity(intent);
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
