/*
 * Drives the overlay shown over an audience member's live-stream player: anchor header, viewer
 * count, contributor avatars, chat list, floating gift animations and the buttons for chat, share,
 * cart, gifts and leaving. Startup runs getLiveInfo, then checkPwd, an optional password step
 * through authPwd, then checkMember, and only startReady hands the loaded LiveUserInfo to
 * AudienceActivity.startPlay. The host activity feeds room events back through the public handle
 * methods and addMsg. Outgoing chat and gifts first pass a server call before AudienceActivity
 * sends them to the room. liveUserInfo, mCurrentAudienceCount and mArrayListChatEntity are shared
 * by these paths, and every chat entry is added through notifyMsg on the main-thread handler.
 */
package app.sytadex.shop.lvb.audience.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sytadex.shop.R;
import app.sytadex.shop.application.MyApp;
import app.sytadex.shop.bean.LiveFan;
import app.sytadex.shop.bean.LiveWarehouseBean;
import app.sytadex.shop.lvb.adapter.SendGiftAdapter;
import app.sytadex.shop.lvb.adapter.TCAvatarAdapter;
import app.sytadex.shop.lvb.adapter.TCChatMsgListAdapter;
import app.sytadex.shop.lvb.audience.AudienceActivity;
import app.sytadex.shop.lvb.base.BaseFragment;
import app.sytadex.shop.lvb.bean.GiftBean;
import app.sytadex.shop.lvb.bean.LiveUserInfo;
import app.sytadex.shop.lvb.bean.SendGiftBean;
import app.sytadex.shop.lvb.bean.TCChatEntity;
import app.sytadex.shop.lvb.bean.TCSimpleUserInfo;
import app.sytadex.shop.lvb.http.LiveObserver;
import app.sytadex.shop.lvb.util.TCConstants;
import app.sytadex.shop.lvb.util.TCUserMgr;
import app.sytadex.shop.lvb.util.TCUtils;
import app.sytadex.shop.lvb.widget.InputDialog;
import app.sytadex.shop.lvb.widget.TCGiftDialog;
import app.sytadex.shop.lvb.widget.TCInputTextMsgDialog;
import app.sytadex.shop.lvb.widget.TCSelectGoodDialog;
import app.sytadex.shop.lvb.widget.TCUserSelfDialog;
import app.sytadex.shop.net.ApiService;
import app.sytadex.shop.net.RetrofitFactory;
import app.sytadex.shop.ui.activity.LiveBroadcastAct;
import app.sytadex.shop.ui.activity.LoginAct3;
import app.sytadex.shop.ui.activity.RechargeAct;
import app.sytadex.shop.ui.activity.VipGoodAct;
import app.sytadex.shop.ui.fragment.AudienceGoodsListFrag;
import app.sytadex.shop.utils.GlideUtils;
import app.sytadex.shop.utils.MD5;
import app.sytadex.shop.utils.Util;
import app.sytadex.shop.widget.ConfirmDialog;
import app.sytadex.shop.widget.SharePop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.vondear.rxtool.RxDataTool;
import com.vondear.rxtool.RxDeviceTool;
import com.zhangyf.gift.RewardLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 观众页面的 UI 界面
 */
public class LayerFragment extends BaseFragment implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, TCChatMsgListAdapter.onItemChildClick,
        TCInputTextMsgDialog.OnTextSendListener, SharePop.OnSelectItemMenu,
        TCGiftDialog.SendGiftListener, InputDialog.OnListener {

    private static final String TAG = "LayerFragment";
    private TextView mTvLiveMore;
    private ListView mListViewMsg;
    private ImageView mIvAvatar;
    private TextView mTvPusherName;
    private TextView mMemberCount;
    private ImageView mIvCart;
    private ImageView mIvGift;
    private ImageView mIvClose;
    private ImageView mIvAttentionAnchor;
    private ImageView btn_share;

    private RecyclerView mUserAvatarList;

    private TCAvatarAdapter mAvatarAdapter;
    private TCChatMsgListAdapter mChatMsgListAdapter;
    private TCInputTextMsgDialog mInputTextMsgDialog;
    private TCSelectGoodDialog mTCSelectGoodDialog;

    //观众的个数，这个成员变量只供显示使用，不代表真实的个数
    private long mCurrentAudienceCount;

    private TCGiftDialog mGiftDialog;
    private RewardLayout mGiftLayout;

    /**
     * Set once in initLogic from the fragment arguments under AudienceActivity.ROOM_ID; server
     * calls pass it through TCUtils.getUserId, while dialogs, the avatar adapter and stopLive
     * receive it unchanged.
     */
    private String mPusherId;//主播第三方账号ID
    private ConfirmDialog confirmDialog;
    private InputDialog mPwdDialog;
    private SharePop sharePop;
    /**
     * Null until getLiveInfo succeeds; onClick and onItemClick return early while it is null, and
     * authPwd, showGoodDialog, selectItem, checkPwd and checkMember read it without a check, so
     * they depend on it being loaded first.
     */
    private LiveUserInfo liveUserInfo;
    /**
     * Bound to the main looper so that notifyMsg changes the chat list and refreshes its adapter
     * on the UI thread, whichever thread calls it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached gift catalogue: null until requestGift succeeds, after which the gift button opens
     * the dialog without a new request.
     */
    private List<GiftBean> giftBeans;

    /**
     * Backing list shared with mChatMsgListAdapter; notifyMsg appends to it and trims it,
     * handleClearScreen empties it, and onChildClick reads from it by view tag.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();

    private TextView msg_input;
    private ConstraintLayout mCardShow;
    private TextView mTvShowNum;

    @Override
    public int getLayoutId() {
        return R.layout.frag_audience_layer;
    }

    @Override
    public void initView() {
        // Only looks up views here; listeners are attached in setListener and data is filled in
        // from initLogic onward.
        mTvLiveMore = mContentView.findViewById(R.id.mTvLiveMore);

        mIvAvatar = mContentView.findViewById(R.id.anchor_iv_head_icon);
        mTvPusherName = mContentView.findViewById(R.id.anchor_tv_name);
        TextView mLiveTime = mContentView.findViewById(R.id.anchor_tv_broadcasting_time);
        // The broadcasting time and recording indicator in the anchor header are hidden for
        // viewers.
        mLiveTime.setVisibility(View.GONE);
        mContentView.findViewById(R.id.anchor_iv_record_ball).setVisibility(View.GONE);
        mMemberCount = mContentView.findViewById(R.id.anchor_tv_member_counts);
        mIvAttentionAnchor = mContentView.findViewById(R.id.mIvAttentionAnchor);
        mUserAvatarList = mContentView.findViewById(R.id.anchor_rv_avatar);
        mGiftLayout = mContentView.findViewById(R.id.mGiftLayout);
        mCardShow = mContentView.findViewById(R.id.mCardShow);

        mListViewMsg = mContentView.findViewById(R.id.im_msg_listview);

        msg_input = mContentView.findViewById(R.id.btn_message_input);
        btn_share = mContentView.findViewById(R.id.btn_share);
        mTvShowNum = mContentView.findViewById(R.id.mTvShowNum);
        mIvCart = mContentView.findViewById(R.id.btn_cart);
        mIvGift = mContentView.findViewById(R.id.btn_gift);
        mIvClose = mContentView.findViewById(R.id.btn_close);
    }

    @Override
    public void initLogic() {
        // The password dialog is created here because setListener registers this fragment on it.
        mPwdDialog = new InputDialog(mContext, R.style.live_dialog);
        mPusherId = bundle.getString(AudienceActivity.ROOM_ID);
        // The follow button stays hidden until setLiveUserInfo knows whether the viewer already
        // follows the anchor.
        mIvAttentionAnchor.setVisibility(View.GONE);
        confirmDialog = new ConfirmDialog(mContext);
        mUserAvatarList.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mUserAvatarList.setLayoutManager(linearLayoutManager);
        mAvatarAdapter = new TCAvatarAdapter(mContext, R.layout.item_audience_avatar, mPusherId);
        mUserAvatarList.setAdapter(mAvatarAdapter);

        mAvatarAdapter.setOnItemClickListener(this);

        mGiftLayout.setGiftAdapter(new SendGiftAdapter());

        // The last argument is a width for chat items: screen width minus the dp_70 dimension,
        // scaled by 26/29; on a 1080 px screen where dp_70 resolves to 210 px that gives (1080 -
        // 210) * 26 / 29 = 780 px, with the int cast dropping any fraction.
        mChatMsgListAdapter = new TCChatMsgListAdapter(mContext, mListViewMsg, mArrayListChatEntity, (int) ((RxDeviceTool.getScreenWidth(mContext) - getResources().getDimension(R.dimen.dp_70)) * 26 / 29));
        mListViewMsg.setAdapter(mChatMsgListAdapter);
        mChatMsgListAdapter.setOnItemChildClick(this);

        mInputTextMsgDialog = new TCInputTextMsgDialog(mContext, R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);

        // Without an anchor id no room info is fetched, so liveUserInfo stays null, every button
        // stays inert and playback is never started by this fragment.
        if (!RxDataTool.isNullString(mPusherId)) {
            getLiveInfo();
        }
        // The tip entry and the goods count request run whether or not the room lookup happens.
        sendTips();
        getAudioListGoods();
    }

    private void setLiveUserInfo() {
        // Seeds the viewer counter from the server's audience figure; later join and quit messages
        // only adjust it locally.
        if (liveUserInfo != null) {
            mTvPusherName.setText(liveUserInfo.getNickname());
            showHeadIcon(mIvAvatar, liveUserInfo.getPhoto());
            mCurrentAudienceCount = liveUserInfo.getAudiences();
            mIvAttentionAnchor.setSelected(liveUserInfo.isIs_attention());
            mIvAttentionAnchor.setVisibility(View.VISIBLE);
            mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));
            // The cart button is shown only when live_type equals TCConstants.LIVE_SALE.
            if (liveUserInfo.getLive_type() == TCConstants.LIVE_SALE) {
                mIvCart.setVisibility(View.VISIBLE);
            } else {
                mIvCart.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onChildClick(View view) {
        // The tag is cast to int and used as a position in mArrayListChatEntity, so it has to hold
        // the list index of the clicked row.
        int index = (int) view.getTag();
        TCChatEntity entity = mArrayListChatEntity.get(index);
        // Opens the profile of the message's sender in the anchor's context, stretched to the full
        // display width.
        TCUserSelfDialog selfDialog = new TCUserSelfDialog(mContext, R.style.InputDialog, mPusherId, entity.getUser_id());
        Display d = ((AudienceActivity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = selfDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        selfDialog.getWindow().setAttributes(p);
        selfDialog.setCancelable(true);
        selfDialog.show();// 用户属性界面
    }

    private void showHeadIcon(ImageView view, String url) {
        // Loads the URL as a circular image, passing the default photo for both fallback image
        // slots.
        GlideUtils.initCircleWithFileCache(url, view, R.mipmap.ic_default_photo, R.mipmap.ic_default_photo);
    }

    @Override
    public void setListener() {
        mIvAvatar.setOnClickListener(this);
        mIvAttentionAnchor.setOnClickListener(this);
        msg_input.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        mIvCart.setOnClickListener(this);
        mIvGift.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mTvLiveMore.setOnClickListener(this);
        mCardShow.setOnClickListener(this);
        // The password dialog reports back through onConfirm and onCancel of this fragment.
        mPwdDialog.setOnListener(this);
    }

    @Override
    public void onConfirm(String text) {
        // An empty password sends no request.
        if (RxDataTool.isEmpty(text)) {
            return;
        }
        authPwd(text);
    }

    @Override
    public void onCancel() {
        // Cancelling the password prompt leaves the room through AudienceActivity.stopLive with
        // the current viewer count and anchor id.
        if (mContext != null) {
            ((AudienceActivity) mContext).stopLive(mCurrentAudienceCount, mPusherId);
        }
    }

    //验证密码
    private void authPwd(String pwd) {
        // The password is sent as its MD5 digest together with the room id; on success the dialog
        // is closed and checkMember continues the startup chain.
        RetrofitFactory.Companion.getInstance().getRetrofit()
                .create(ApiService.class)
                .authLivePwd(MD5.GetMD5Code(pwd), liveUserInfo.getId(), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        if (mPwdDialog != null && mPwdDialog.isShowing()) {
                            mPwdDialog.dismiss();
                        }
                        checkMember();
                    }

                    @Override
                    protected void loginError() {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Every button is inert until room info has loaded, because most branches read
        // liveUserInfo.
        if (liveUserInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.anchor_iv_head_icon:
                // 展开个人资料
                shoUserInfoDialog(mPusherId, mPusherId);
                break;
            case R.id.btn_message_input:
                // 展示消息输入栏
                showInputMsgDialog();
                break;
            case R.id.mIvAttentionAnchor:
                // 是否关注了该主播
                if (mIvAttentionAnchor.isSelected()) {
                    shoUserInfoDialog(mPusherId, mPusherId);
                } else {
                    addAttention();
                }
                break;
            case R.id.btn_share:
                // The share popup is built on first use and then reused; its menu choices arrive
                // in selectItem.
                if (sharePop == null) {
                    sharePop = new SharePop(mContext)
                            .builder();
                    sharePop.setSelectMenuItem(this);
                }
                sharePop.show();
                break;
            case R.id.btn_cart:
                showGoodDialog();
                break;
            case R.id.btn_gift:
                // The first tap fetches the gift list and opens the dialog when it arrives; later
                // taps reuse the cached list.
                if (giftBeans != null) {
                    showGiftDialog();
                } else {
                    requestGift();
                }
                break;
            case R.id.btn_close:
                // A status other than 1 asks for confirmation through stopLive; status 1 leaves
                // through the activity's back handling.
                if (liveUserInfo != null && liveUserInfo.getStatus() != 1) {
                    stopLive();
                } else {
                    ((AudienceActivity) mContext).onBackPressed();
                }
                break;
            case R.id.mTvLiveMore:
                // Opens the live list screen and stops this room with -1 and an empty id rather
                // than the real count and anchor id.
                mContext.startActivity(new Intent(mContext, LiveBroadcastAct.class));
                ((AudienceActivity) mContext).stopLive(-1, "");
                break;
            case R.id.mCardShow:
                // Opens the goods sheet for this room; its total count callback keeps mTvShowNum
                // in step with the figure first set by getAudioListGoods.
                AudienceGoodsListFrag cardShowFrag = new AudienceGoodsListFrag();
                Bundle bundle = new Bundle();
                bundle.putString(AudienceGoodsListFrag.ROOM_ID, mPusherId);
                cardShowFrag.setArguments(bundle);
                cardShowFrag.setOnAllCOunt(all -> mTvShowNum.setText("" + all));
                cardShowFrag.show(getChildFragmentManager(), "");
                break;
            default:
                break;
        }
    }

    //结束直播
    public void stopLive() {
        // The shared confirmDialog is dismissed if showing and reconfigured, since checkMember
        // sets other text and listeners on the same instance.
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog.show();
        confirmDialog.setMsg(getResources().getString(R.string.live_logout));
        confirmDialog.setConfirmText(getResources().getString(R.string.confirm));
        // Confirming reports the current viewer count and anchor id to AudienceActivity.stopLive.
        confirmDialog.setOnConfirmListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mContext != null) {
                    ((AudienceActivity) mContext).stopLive(mCurrentAudienceCount, mPusherId);
                }
                return null;
            }
        });
    }


    private void getAudioListGoods() {
        // Requests the room's goods with arguments 0 and 10 only to read the total, which fills
        // mTvShowNum; the items themselves are not shown here.
        RetrofitFactory.Companion.getInstance().getRetrofit()
                .create(ApiService.class)
                .getAudioListGoods(mPusherId, 0,10,MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<LiveWarehouseBean>() {
                    @Override
                    protected void onSuccess(LiveWarehouseBean warehouseBeans) {
                        mTvShowNum.setText("" + warehouseBeans.getTotal());
                    }

                    @Override
                    protected void loginError() {

                    }
                });
    }

    private void requestGift() {
        // On success the list is cached in giftBeans and the dialog opens at once; a login error
        // sends the user to LoginAct3 with login_type 2, the same as the other requests here.
        RetrofitFactory.Companion.getInstance().getRetrofit()
                .create(ApiService.class)
                .liveGiftsAll(MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<List<GiftBean>>() {
                    @Override
                    protected void onSuccess(List<GiftBean> gifts) {
                        giftBeans = gifts;
                        showGiftDialog();
                    }

                    @Override
                    protected void loginError() {
                        Intent intent = new Intent(mContext, LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    private void showGiftDialog() {
        // The dialog is built once with the gift list current at that moment and afterwards only
        // shown again; sends from it arrive in sendGiftInfo.
        if (mGiftDialog == null) {
            mGiftDialog = new TCGiftDialog(mContext, R.style.InputDialog, giftBeans);
            Display d = ((AudienceActivity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = mGiftDialog.getWindow().getAttributes();
            p.width = d.getWidth();
            mGiftDialog.getWindow().setAttributes(p);
            mGiftDialog.setCancelable(true);
            mGiftDialog.setSendGiftListener(this);
        }
        mGiftDialog.show();
    }

    private void showGoodDialog() {
        if (mTCSelectGoodDialog == null) {
            // Built once, so the isTaught flag is read on the first open only; like the other
            // dialogs it is sized to the full display width.
            mTCSelectGoodDialog = new TCSelectGoodDialog(mContext, R.style.InputDialog, mPusherId, liveUserInfo.isTaught());

            Display d = ((AudienceActivity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = mTCSelectGoodDialog.getWindow().getAttributes();
            p.width = d.getWidth();
            mTCSelectGoodDialog.getWindow().setAttributes(p);
            mTCSelectGoodDialog.setCancelable(true);
        }
        mTCSelectGoodDialog.show();
    }

    private void sendTips() {
        // Adds the local tip text as an entry with an empty sender name and the current user's id.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        entity.setContent(getString(R.string.live_tip));
        entity.setType(0);
        entity.setUser_id(TCUserMgr.getInstance().getUserId());

        notifyMsg(entity);
    }

    private void addAttention() {
        // On success both the cached room info and the icon are marked as following, so the next
        // tap opens the profile instead.
        RetrofitFactory.Companion.getInstance().getRetrofit()
                .create(ApiService.class)
                .addAttention(TCUtils.getUserId(mPusherId), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        liveUserInfo.setIs_attention(true);
                        mIvAttentionAnchor.setSelected(true);
                    }

                    @Override
                    protected void loginError() {
                        Intent intent = new Intent(mContext, LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items are TCSimpleUserInfo entries from the contributor list; the profile uses the
        // room's push id as its anchor argument.
        if (liveUserInfo == null) {
            return;
        }
        TCSimpleUserInfo userInfo = (TCSimpleUserInfo) adapter.getItem(position);
        if (userInfo != null) {
            shoUserInfoDialog(liveUserInfo.getPush_id(), userInfo.userid);
        }
    }

    private void getLiveInfo() {
        HashMap<String, String> params = new HashMap<>(3);
        params.put("anchor_id", TCUtils.getUserId(mPusherId));
        params.put("audience_id", TCUtils.getUserId(mPusherId));
        params.put("session_token", MyApp.Companion.getMToken());

        // The result is stored before the header is filled and the password check runs, since both
        // read liveUserInfo.
        RetrofitFactory.Companion.getInstance().getRetrofit()
                .create(ApiService.class)
                .get_user_info(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<LiveUserInfo>() {
                    @Override
                    protected void onSuccess(LiveUserInfo info) {
                        liveUserInfo = info;
                        setLiveUserInfo();
                        checkPwd();
                    }

                    @Override
                    protected void loginError() {

                    }
                });

    }

    //检测是否需要输入密码
    private void checkPwd() {
        // Encrypted rooms wait for the password dialog, whose onConfirm leads through authPwd back
        // to checkMember; other rooms go on at once.
        if (liveUserInfo.isEncrypted()) {
            mPwdDialog.show();
        } else {
            checkMember();
        }
    }

    //检测是否是会员
    private void checkMember() {
        // Only a role equal to "normal" is stopped in member-only rooms; any other role, including
        // a null one, proceeds to startReady.
        if (liveUserInfo.isOnly_member() && "normal".equals(MyApp.Companion.getMRole())) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog.show();
            confirmDialog.setMsg(getResources().getString(R.string.only_member_play));
            confirmDialog.setConfirmText(getResources().getString(R.string.become_vip));
            // Confirming opens VipGoodAct and leaves the room, and cancelling leaves it too, so a
            // normal viewer cannot stay in a member-only room.
            confirmDialog.setOnConfirmListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    mContext.startActivity(new Intent(mContext, VipGoodAct.class));
                    if (mContext != null) {
                        ((AudienceActivity) mContext).stopLive(mCurrentAudienceCount, mPusherId);
                    }
                    return null;
                }
            });
            confirmDialog.setOnCancelListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (mContext != null) {
                        ((AudienceActivity) mContext).stopLive(mCurrentAudienceCount, mPusherId);
                    }
                    return null;
                }
            });
        } else {
            startReady();
        }
    }

    private void startReady() {
        // The viewer announces itself locally through the join handler, which refreshes the
        // avatars, raises the counter and adds a join line, before playback starts with the loaded
        // room info.
        handleMemberJoinMsg(new TCSimpleUserInfo(TCUserMgr.getInstance().getUserId(), TCUserMgr.getInstance().getNickname(), TCUserMgr.getInstance().getAvatar()));
        if (mContext != null) {
            ((AudienceActivity) mContext).startPlay(liveUserInfo);
        }
    }

    @Override
    public void selectItem(int id, View view) {
        // The title formats the anchor nickname into share_live_title; subject, share URL and
        // cover come from the room info, and id is the menu item chosen in the popup.
        Util.INSTANCE.showShare(mContext, id,
                String.format(getString(R.string.share_live_title), liveUserInfo.getNickname()),
                liveUserInfo.getSubject(), liveUserInfo.getShare_url(),
                liveUserInfo.getCover(), null);
    }

    private void shoUserInfoDialog(String pusherId, String userId) {
        TCUserSelfDialog userSelfDialog = new TCUserSelfDialog(mContext, R.style.InputDialog, pusherId, userId);
        // If the viewer follows from inside the profile dialog, the header icon and cached room
        // info are updated to match.
        userSelfDialog.setAttentionUpdateListener(() -> {
            liveUserInfo.setIs_attention(true);
            mIvAttentionAnchor.setSelected(true);
        });
        Display d = ((AudienceActivity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = userSelfDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        userSelfDialog.getWindow().setAttributes(p);
        userSelfDialog.setCancelable(true);
        userSelfDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The gift animation layout follows the fragment's pause, resume and destroy callbacks.
        if (mGiftLayout != null) {
            mGiftLayout.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGiftLayout != null) {
            mGiftLayout.onResume();
        }
    }

    private void showInputMsgDialog() {
        Display d = ((AudienceActivity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = mInputTextMsgDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        mInputTextMsgDialog.getWindow().setAttributes(p);
        mInputTextMsgDialog.setCancelable(true);
        // Asks for the soft keyboard to be visible when the dialog opens.
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }

    private void notifyMsg(final TCChatEntity entity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // Once the list passes 1000 entries the oldest are dropped down to 900: at 1001
                // entries, 101 are removed and the new entry makes 901.
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }

                // 更新ListView
                mArrayListChatEntity.add(entity);
                // The adapter reads the shared list directly, so a full refresh follows every
                // change.
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onTextSend(String msg, boolean tanmuOpen) {
        // Empty input is dropped without a message.
        if (msg.length() == 0)
            return;
        try {
            // Length is measured in UTF-8 bytes, not characters: 53 three-byte characters (159
            // bytes) pass, while 54 (162 bytes) show a toast and are not sent.
            if (msg.getBytes("utf8").length > 160) {//消息最多 160 字节
                ToastUtils.show(R.string.input_empty);
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // 检查是否被拉黑
        RetrofitFactory.Companion.getInstance().getRetrofit()
                .create(ApiService.class)
                .isBlack(TCUtils.getUserId(mPusherId), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // Only the exact reply "false" lets the message through; it is shown
                        // locally first and then sent to the room by AudienceActivity, and any
                        // other reply shows the is_black toast.
                        if ("false".equals(s)) {
                            TCChatEntity entity = new TCChatEntity();
                            entity.setSenderName(TCUserMgr.getInstance().getNickname());
                            entity.setContent(msg);
                            entity.setType(0);
                            entity.setUser_id(TCUserMgr.getInstance().getUserId());
                            notifyMsg(entity);
                            if (mContext != null) {
                                ((AudienceActivity) mContext).sendRoomTextMsg(msg);
                            }
                        } else {
                            ToastUtils.show(R.string.is_black);
                        }
                    }

                    @Override
                    protected void loginError() {
                        Intent intent = new Intent(mContext, LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Incoming chat from another user, shown as a type 0 entry like the viewer's own messages.
     */
    public void handleTextMsg(TCSimpleUserInfo userInfo, String text) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setContent(text);
        entity.setType(0);
        entity.setUser_id(userInfo.userid);
        notifyMsg(entity);
    }

    @Override
    public void sendGiftInfo(GiftBean gift, final String count) {
        RetrofitFactory.Companion.getInstance().getRetrofit()
                .create(ApiService.class)
                .sendGift(count, gift.getId(), TCUtils.getUserId(mPusherId), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // Runs only after the server accepts the gift; count is parsed as an int,
                        // and the viewer id is the second underscore-separated part, so "user_42"
                        // gives 42, matching the user_ prefix built in getAudienceContributes.
                        SendGiftBean bean = new SendGiftBean();
                        bean.setGiftImg(gift.getImage());
                        bean.setGiftName(gift.getName());
                        bean.setTheGiftId(gift.getId());
                        bean.setTheSendGiftSize(Integer.parseInt(count));
                        bean.setTheUserId(Integer.parseInt(TCUserMgr.getInstance().getUserId().split("_")[1]));
                        bean.setUserAvatar(TCUserMgr.getInstance().getAvatar());
                        bean.setUserName(TCUserMgr.getInstance().getNickname());
                        // Display time is fixed at 3000 ms here and in handleGiftMsg.
                        bean.setTheGiftStay(3000L);
                        // The bean goes to the room both as fastjson text and as the object
                        // itself.
                        String data = JSON.toJSONString(bean);
                        if (mContext != null) {
                            ((AudienceActivity) mContext).sendRoomCustomMsg(TCConstants.IMCMD_GIFT_LIVE, data, bean);
                        }
                    }

                    @Override
                    public void goRecharge() {
                        ConfirmDialog dialog = new ConfirmDialog(mContext);
                        dialog.show();
                        dialog.setMsg(getString(R.string.money_not_enough));
                        dialog.setOnConfirmListener(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                Intent intent = new Intent(mContext, RechargeAct.class);
                                startActivity(intent);
                                return null;
                            }
                        });
                    }

                    @Override
                    protected void loginError() {
                        Intent intent = new Intent(mContext, LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        startActivity(intent);
                    }
                });
    }

    /**
     * 处理礼物消息
     */
    public void addMsg(int identifier, Object msg) {
        // Only TCConstants.IMCMD_GIFT_LIVE is handled, and msg must then be a SendGiftBean or the
        // cast throws; other identifiers are ignored.
        switch (identifier) {
            case TCConstants.IMCMD_GIFT_LIVE:
                SendGiftBean bean = (SendGiftBean) msg;
                mGiftLayout.put(bean);
                break;
            default:
                break;
        }
    }

    public void handleStopLive() {
        // Reveals the link to other live rooms once the anchor has stopped.
        mTvLiveMore.setVisibility(View.VISIBLE);
    }

    public void handleClearScreen() {
        // Empties the chat directly on the caller's thread, not through the handler used by
        // notifyMsg.
        mArrayListChatEntity.clear();
        mChatMsgListAdapter.notifyDataSetChanged();
    }

    //收到礼物消息
    public void handleGiftMsg(TCSimpleUserInfo userInfo, String data) {
        // Rebuilds the gift from JSON by key name; absent integer keys read as 0 through
        // getIntValue, and an empty or null string adds nothing.
        if (!RxDataTool.isNullString(data)) {
            com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(data);
            SendGiftBean bean = new SendGiftBean();
            bean.setGiftImg(jsonObject.getString("giftImg"));
            bean.setGiftName(jsonObject.getString("giftName"));
            bean.setTheGiftId(jsonObject.getIntValue("theGiftId"));
            bean.setTheSendGiftSize(jsonObject.getIntValue("theSendGiftSize"));
            bean.setTheUserId(jsonObject.getIntValue("theUserId"));
            bean.setUserAvatar(jsonObject.getString("userAvatar"));
            bean.setUserName(jsonObject.getString("userName"));
            bean.setTheGiftStay(3000L);
            mGiftLayout.put(bean);
        }
    }

    public void handleMemberQuitMsg(TCSimpleUserInfo userInfo) {

        // Contributors are refetched only when the adapter reports that it removed the leaving
        // user.
        if (mAvatarAdapter.removeItem(userInfo.userid)) {
            getAudienceContributes(userInfo, "quit");
        }
        // The counter is not lowered below zero; an extra quit only logs, and the shown value is
        // clamped with max as well.
        if (mCurrentAudienceCount > 0) {
            mCurrentAudienceCount--;
        } else {
            Log.d(TAG, "接受多次退出请求，目前人数为负数");
        }
        mMemberCount.setText(String.format(Locale.CHINA, "%d", Math.max(mCurrentAudienceCount, 0)));
    }

    //有观众加入
    public void handleMemberJoinMsg(final TCSimpleUserInfo userInfo) {

        // Each join refreshes the contributor avatars, raises the counter by one and adds a type 1
        // join entry.
        getAudienceContributes(userInfo, "join");
        mCurrentAudienceCount++;
        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));
        TCChatEntity entity = new TCChatEntity();
        // Without a nickname the user id is shown as the sender; the join text is the same in both
        // branches.
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setSenderName(userInfo.userid);
            entity.setContent(getResources().getString(R.string.live_join));
        } else {
            entity.setSenderName(userInfo.nickname);
            entity.setContent(getResources().getString(R.string.live_join));
        }
        entity.setUser_id(userInfo.userid);
        entity.setType(1);
        notifyMsg(entity);
    }


    private void getAudienceContributes(TCSimpleUserInfo userInfo, final String type) {
        // Requests the room's contributor list with arguments 0 and 15, then adjusts it for the
        // joining or leaving user before replacing the avatar adapter's data.
        RetrofitFactory.Companion.getInstance().getRetrofit()
                .create(ApiService.class)
                .get_room_contributes(0, 15, TCUtils.getUserId(mPusherId), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<List<LiveFan>>() {
                    @Override
                    protected void onSuccess(List<LiveFan> liveFans) {

                        final List<TCSimpleUserInfo> userInfos = new ArrayList<>();
                        for (LiveFan liveFan : liveFans) {
                            // Fan ids get the user_ prefix so they can be compared with
                            // userInfo.userid below; total_gift arrives as text and is parsed to a
                            // double.
                            TCSimpleUserInfo user = new TCSimpleUserInfo("user_" + liveFan.getFan_id(), liveFan.getNickname(), liveFan.getPhoto());
                            user.total_gift = Double.parseDouble(liveFan.getTotal_gift());
                            userInfos.add(user);
                        }

                        if (userInfo != null) {
                            boolean isContain = false;
                            for (TCSimpleUserInfo info : userInfos) {
                                // For a join the user counts as present when any entry has the
                                // same id; for a quit, only when that entry's total_gift is
                                // exactly 0.
                                if ("join".equals(type)) {
                                    if (userInfo.userid.equals(info.userid)) {
                                        isContain = true;
                                        break;
                                    }
                                } else {
                                    if (userInfo.userid.equals(info.userid) && info.total_gift == 0) {
                                        isContain = true;
                                        break;
                                    }
                                }
                            }
                            if ("join".equals(type)) {
                                // A joining user missing from the fetched list is appended at the
                                // end; a leaving user with no gifts is removed, while one who has
                                // given gifts stays listed.
                                if (!isContain) {
                                    userInfos.add(userInfo);
                                }
                            } else {
                                if (isContain) {
                                    Iterator<TCSimpleUserInfo> iterator = userInfos.iterator();
                                    while (iterator.hasNext()) {
                                        TCSimpleUserInfo info = iterator.next();
                                        if (info.userid.equals(userInfo.userid)) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                        }
                        // The adapter's data is replaced wholesale with the adjusted list,
                        // including when userInfo is null and no adjustment was made.
                        mAvatarAdapter.setNewData(userInfos);
                    }

                    @Override
                    protected void loginError() {
                        Intent intent = new Intent(mContext, LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGiftLayout != null) {
            mGiftLayout.onDestroy();
        }
    }
}
