/*
 * Drives the anchor's on-screen layer during a live broadcast: the header with photo, name, timer
 * and member count, the chat list, audience avatars, gift animations, the goods-on-show count, and
 * the buttons that control the stream. initView must run before initLogic and setListener, because
 * both use the views it binds. initLogic reads the room data, builds the adapters, starts the
 * one-second timer, posts a tip and loads the audience and goods counts. The hosting LiveActivity
 * feeds room events in through the handle* methods, and every chat line goes through notifyMsg on
 * the UI thread. mContext is cast to LiveActivity throughout, so the layer works only inside that
 * activity.
 */
package app.sytadex.shop.lvb.anchor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sytadex.shop.R;
import app.sytadex.shop.application.MyApp;
import app.sytadex.shop.bean.LiveAttr;
import app.sytadex.shop.bean.LiveFan;
import app.sytadex.shop.bean.LiveFanMultipleItem;
import app.sytadex.shop.bean.LiveWarehouseBean;
import app.sytadex.shop.lvb.adapter.SendGiftAdapter;
import app.sytadex.shop.lvb.adapter.TCAvatarAdapter;
import app.sytadex.shop.lvb.adapter.TCChatMsgListAdapter;
import app.sytadex.shop.lvb.anchor.LiveActivity;
import app.sytadex.shop.lvb.base.BaseFragment;
import app.sytadex.shop.lvb.bean.SendGiftBean;
import app.sytadex.shop.lvb.bean.TCChatEntity;
import app.sytadex.shop.lvb.bean.TCSimpleUserInfo;
import app.sytadex.shop.lvb.http.LiveObserver;
import app.sytadex.shop.lvb.util.TCConstants;
import app.sytadex.shop.lvb.util.TCUserMgr;
import app.sytadex.shop.lvb.util.TCUtils;
import app.sytadex.shop.lvb.widget.TCBlackListDialog;
import app.sytadex.shop.lvb.widget.TCInputTextMsgDialog;
import app.sytadex.shop.lvb.widget.TCUserSelfDialog;
import app.sytadex.shop.net.ApiService;
import app.sytadex.shop.net.RetrofitFactory;
import app.sytadex.shop.ui.activity.GoodsShelvesAct;
import app.sytadex.shop.ui.activity.LoginAct3;
import app.sytadex.shop.ui.activity.NotifyAct;
import app.sytadex.shop.ui.adapter.AnchorFanAdapter;
import app.sytadex.shop.utils.GlideUtils;
import app.sytadex.shop.utils.Util;
import app.sytadex.shop.widget.ConfirmDialog;
import app.sytadex.shop.widget.LiveActionDialog;
import app.sytadex.shop.widget.LiveGoodsListDialog;
import app.sytadex.shop.widget.SharePop;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LayerFragment extends BaseFragment implements View.OnClickListener, TCInputTextMsgDialog.OnTextSendListener, TCChatMsgListAdapter.onItemChildClick, BaseQuickAdapter.OnItemClickListener, SharePop.OnSelectItemMenu {

    private TextView mBroadcastTime;
    private TextView mMemberCount;

    private TextView anchorName;
    private ImageView mHeadIcon;
    private ImageView mIvAttentionAnchor;
    private View anchorLayout;
    private RecyclerView mUserAvatarList;
    private RewardLayout mGiftLayout;
    private ListView msListView;

    private CardView CardCount;
    private TextView mTvCount;

    private TCBlackListDialog tcBlackListDialog;
    private TCUserSelfDialog tcUserSelfDialog;

    /**
     * 底部按钮
     **/
    private TextView mIvMsgInput;   //发送消息
    private ImageView mIvHouse;     //货品管理
    private ImageView mIvNotify;    //消息
    private ImageView mIvAction;   //直播控制
    private ImageView mIvClose;     //关闭直播
    private ImageView mIvShare;     //分享

    private ConstraintLayout mCardShow; //展示

    private TextView mTvShowNum;    //展示额数量


    private ConstraintLayout liveMenu;

    private TextView mTvLiveBeauty;
    private TextView mTvLiveOverturn;

    private TextView mTvLiveFlashlight;

    private TextView mTvBlackList;

    private TextView mTvLiveShare;

    private TextView mTvClear;

    private ConstraintLayout liveFansContribution;

    private RecyclerView mRecyclerViewFanContribution;  //粉丝贡献


    private LiveAttr liveAttr;
    private TCChatMsgListAdapter mChatMsgListAdapter;
    private SharePop sharePop;
    private LiveActionDialog mLiveActionDialog; //直播操作
    private LiveGoodsListDialog mLiveGoodsListDialog;   //商品列表
    private Timer mBroadcastTimer;
    private BroadcastTimerTask mBroadcastTimerTask;
    /**
     * Seconds since the timer started. It is incremented on the Timer thread and read on the UI
     * thread and in stopLive, so volatile makes each new value visible to those readers.
     */
    private volatile long mSecond = 0;
    private TCAvatarAdapter mAvatarAdapter;  //直播间观众头像

    private TCInputTextMsgDialog mInputTextMsgDialog;
    /**
     * Backing list shared with the chat adapter. It is changed only inside notifyMsg's UI-thread
     * runnable and in clearScreen, and onChildClick indexes it by the row's view tag.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity;
    /**
     * Joins minus quits seen since this layer started. It starts at zero and handleMemberQuitMsg
     * never decrements it below zero.
     */
    private long mCurrentMemberCount = 0;
    private ConfirmDialog confirmDialog;

    private AnchorFanAdapter anchorFanAdapter; //主播贡献
    /**
     * Blank view the fan adapter shows when the contribution request returns no rows.
     */
    private View mEmptyView;

    @Override
    public void initView() {

        // Every view used later is looked up here from mContentView, so a layout without one of
        // these ids leaves that field null.
        mBroadcastTime = mContentView.findViewById(R.id.anchor_tv_broadcasting_time);
        mMemberCount = mContentView.findViewById(R.id.anchor_tv_member_counts);
        anchorName = mContentView.findViewById(R.id.anchor_tv_name);
        mHeadIcon = mContentView.findViewById(R.id.anchor_iv_head_icon);
        mIvAttentionAnchor = mContentView.findViewById(R.id.mIvAttentionAnchor);
        anchorLayout = mContentView.findViewById(R.id.layout_live_pusher_info);
        mUserAvatarList = mContentView.findViewById(R.id.anchor_rv_avatar);
        mGiftLayout = mContentView.findViewById(R.id.mGiftLayout);
        msListView = mContentView.findViewById(R.id.im_msg_listview);
        CardCount = mContentView.findViewById(R.id.CardCount);
        mTvCount = mContentView.findViewById(R.id.mTvCount);


        mIvMsgInput = mContentView.findViewById(R.id.btn_message_input);
        mIvHouse = mContentView.findViewById(R.id.mIvHouse);
        mIvNotify = mContentView.findViewById(R.id.btn_msg);
        mIvAction = mContentView.findViewById(R.id.btn_action);
        mIvClose = mContentView.findViewById(R.id.btn_close);
        mIvShare = mContentView.findViewById(R.id.btn_share);

        mCardShow = mContentView.findViewById(R.id.mCardShow);
        mTvShowNum = mContentView.findViewById(R.id.mTvShowNum);


//直播管理
        liveMenu = mContentView.findViewById(R.id.mIvLiveMenu);
        mTvLiveBeauty = mContentView.findViewById(R.id.mTvLiveBeauty);
        mTvLiveOverturn = mContentView.findViewById(R.id.mTvLiveOverturn);
        mTvLiveFlashlight = mContentView.findViewById(R.id.mTvLiveFlashlight);
        mTvBlackList = mContentView.findViewById(R.id.mTvBlackList);
        mTvLiveShare = mContentView.findViewById(R.id.mTvLiveShare);
        mTvClear = mContentView.findViewById(R.id.mTvClear);


        liveFansContribution = mContentView.findViewById(R.id.mLiveFansContribution);
        mRecyclerViewFanContribution = mContentView.findViewById(R.id.mRecyclerViewFanContribution);

    }

    @Override
    public void initLogic() {
        mArrayListChatEntity = new ArrayList<>();
        mEmptyView = new View(mContext);
        confirmDialog = new ConfirmDialog(mContext);
        // Room data passed in the arguments under LIVE_INFO. It is used for the header photo, the
        // live type in initLiveAction and the share text in selectItem.
        liveAttr = (LiveAttr) bundle.getSerializable(LiveActivity.LIVE_INFO);

        mInputTextMsgDialog = new TCInputTextMsgDialog(mContext, R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);

        mMemberCount.setText("0");
        // Placeholder shown until the first timer tick arrives one second after startLive.
        mBroadcastTime.setText(String.format(Locale.US, "%s", "00:00:00"));
        showHeadIcon(mHeadIcon, liveAttr.getPhoto());
        anchorName.setText(TCUserMgr.getInstance().getNickname());
        mIvAttentionAnchor.setSelected(true);


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mUserAvatarList.setLayoutManager(layoutManager);
        mAvatarAdapter = new TCAvatarAdapter(mContext, R.layout.item_audience_avatar);
        mUserAvatarList.setAdapter(mAvatarAdapter);

//        消息列表
        mChatMsgListAdapter = new TCChatMsgListAdapter(mContext, msListView, mArrayListChatEntity, (int) ((RxDeviceTool.getScreenWidth(MyApp.Companion.getInstance()) - getResources().getDimension(R.dimen.dp_70)) * 26 / 29));

        // Adapter width above is (screen width − dp_70) × 26 / 29, computed as a float because
        // getDimension returns one, then truncated. With 1080 px and a 70 px dimen: 1010 × 26 / 29
        // ≈ 905.5, giving 905.
        msListView.setAdapter(mChatMsgListAdapter);
//主播粉丝贡献
        mRecyclerViewFanContribution.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data. Rows arrive only through setNewData in getAnchorFans.
        anchorFanAdapter = new AnchorFanAdapter(null, true);
        mRecyclerViewFanContribution.setAdapter(anchorFanAdapter);
//        礼物列表


        mGiftLayout.setGiftAdapter(new SendGiftAdapter());
        // Beauty starts selected. The panel button and the LiveActionDialog both toggle this same
        // view, so the two controls stay in step.
        mTvLiveBeauty.setSelected(true);
        mChatMsgListAdapter.setOnItemChildClick(this);
        mAvatarAdapter.setOnItemClickListener(this);
        // startLive starts the timer, posts the tip and loads the audience. initLiveAction then
        // builds the action dialog, and getGoodsUpNum loads the count of goods on show.
        startLive();
        initLiveAction();
        getGoodsUpNum();
    }


    /**
     * Loads the image as a circle with file caching. The default photo is used both while loading
     * and on error.
     */
    private void showHeadIcon(ImageView view, String url) {
        GlideUtils.initCircleWithFileCache(url
                , view
                , R.mipmap.ic_default_photo
                , R.mipmap.ic_default_photo);
    }

    @Override
    public void setListener() {
        // Every control routes to onClick. mContentView is registered too, but its id matches no
        // case, so its taps only reach the click tracking at the end of onClick.
        anchorLayout.setOnClickListener(this);
        mIvMsgInput.setOnClickListener(this);
        mIvHouse.setOnClickListener(this);
        mTvLiveBeauty.setOnClickListener(this);   //美颜
        mTvLiveOverturn.setOnClickListener(this); //翻转
        mTvLiveFlashlight.setOnClickListener(this); //电筒
        mTvLiveShare.setOnClickListener(this);  //直播分享
        mTvBlackList.setOnClickListener(this);  //黑名单
        mTvClear.setOnClickListener(this);      //清屏

        mIvNotify.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mIvAction.setOnClickListener(this);
        mIvShare.setOnClickListener(this);

        mCardShow.setOnClickListener(this);

        mContentView.setOnClickListener(this);
    }

    /**
     * Passing a null user makes getAudienceContributes show the server list as returned, with no
     * join or quit adjustment.
     */
    public void startLive() {
        startTimer();
        sendTips();

        getAudienceContributes(null, "join");
    }

    /**
     * isSaleLive is true only when liveAttr is present and its live_type equals LIVE_SALE. The
     * dialog receives this flag when it is built.
     */
    private void initLiveAction() {
        boolean isSaleLive = false;
        if (liveAttr != null) {
            if (liveAttr.getLive_type() == TCConstants.LIVE_SALE) {
                isSaleLive = true;
            }
        }
        mLiveActionDialog = new LiveActionDialog(getActivity(), isSaleLive);
        mLiveActionDialog.setLiveAction(new LiveActionDialog.LiveAction() {
            @Override
            public void overTurn() {
                //翻转镜头
                if (mContext != null) {
                    ((LiveActivity) mContext).switchCamera();
                }
            }

            @Override
            public void beauty() {
                //美颜
                mTvLiveBeauty.setSelected(!mTvLiveBeauty.isSelected());
                // Uses the toggled state of the panel's beauty button, so onClick's mTvLiveBeauty
                // case and this callback flip the same flag.
                if (mContext != null) {
                    ((LiveActivity) mContext).setBeauty(mTvLiveBeauty.isSelected());
                }
            }


            @Override
            public void sale() {
                //售卖需要展示的商品
                startActivity(new Intent(mContext, GoodsShelvesAct.class));

            }
        });
    }


    /**
     * System tip shown once at start, with an empty sender name, type 0 and the anchor's own user
     * id.
     */
    private void sendTips() {

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        entity.setContent(getString(R.string.live_tip));
        entity.setType(0);
        entity.setUser_id(TCUserMgr.getInstance().getUserId());
        notifyMsg(entity);
    }

    /**
     * 点击上方的头像查看用户信息
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Avatar rows hold TCSimpleUserInfo. A new dialog is built for each tap, keyed by the
        // anchor's id and the tapped user's id, and stretched to the display width.
        TCSimpleUserInfo userInfo = (TCSimpleUserInfo) adapter.getItem(position);

        TCUserSelfDialog tcUserSelfDialog = new TCUserSelfDialog(mContext, R.style.InputDialog, TCUserMgr.getInstance().getUserId(), userInfo.userid);

        Display mDisplay = ((LiveActivity) mContext).getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = tcUserSelfDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
        p.width = mDisplay.getWidth();    // 宽度设置为屏幕宽度
        tcUserSelfDialog.getWindow().setAttributes(p);// 设置生效

        tcUserSelfDialog.setCancelable(true);
        tcUserSelfDialog.show();

    }


    /**
     * 获取主播货品数量
     */
    private void getGoodsUpNum() {
        // Requests the "up" goods list with arguments 0 and 10 and uses only its total for the
        // badge. A login error is ignored here.
        RetrofitFactory.Companion.getInstance()
                .getRetrofit()
                .create(ApiService.class)
                .getLiveList("up", 0, 10, MyApp.Companion.getMToken())

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<LiveWarehouseBean>() {
                    @Override
                    protected void onSuccess(LiveWarehouseBean result) {
                        mTvShowNum.setText(result.getTotal() + "");
                    }

                    @Override
                    protected void loginError() {

                    }
                });
    }

    /**
     * 获取主播粉丝贡献
     */
    private void getAnchorFans() {
        // Requests fans with arguments 0 and 19 for the anchor's id. On a login error it opens
        // LoginAct3 with login_type 2.
        RetrofitFactory.Companion.getInstance()
                .getRetrofit()
                .create(ApiService.class)
                .getUserFans(0, 19, TCUtils.getUserId(TCUserMgr.getInstance().getUserId()), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<List<LiveFan>>() {
                    @Override
                    protected void onSuccess(List<LiveFan> result) {
                        List<LiveFanMultipleItem> list = new ArrayList<>();
                        // Index decides the row type: with 5 fans the types are 0, 0, 0, 1, 1, so
                        // only the top three get type 0.
                        for (int i = 0; i < result.size(); i++) {
                            // 前三名使用单独的条目类型
                            if (i < 3) {
                                list.add(new LiveFanMultipleItem(0, result.get(i)));
                            } else {
                                list.add(new LiveFanMultipleItem(1, result.get(i)));
                            }
                        }
                        // With no rows only the empty view is set, so data from an earlier call is
                        // not replaced.
                        if (list.size() == 0) {
                            anchorFanAdapter.setEmptyView(mEmptyView);
                        } else {
                            anchorFanAdapter.setNewData(list);
                        }
                    }

                    @Override
                    protected void loginError() {
                        startActivity(new Intent(mContext, LoginAct3.class).putExtra("login_type", 2));
                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A fresh Bundle is made for each click, but only the two goods-list cases fill and use
        // it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            //直播管理
            case R.id.mTvLiveBeauty:
                // Flips the button's selection first and then passes the new state to the
                // activity, so the UI and the camera setting match.
                mTvLiveBeauty.setSelected(!mTvLiveBeauty.isSelected());
                if (mContext != null) {
                    ((LiveActivity) mContext).setBeauty(mTvLiveBeauty.isSelected());
                }
                break;
            case R.id.mTvLiveOverturn:
                if (mContext != null) {
                    ((LiveActivity) mContext).switchCamera();
                }
                break;
            case R.id.mTvLiveFlashlight:
                // The selected state here is toggled independently of the activity.
                // clickFlashlight receives no argument.
                mTvLiveFlashlight.setSelected(!mTvLiveFlashlight.isSelected());
                if (mContext != null) {
                    ((LiveActivity) mContext).clickFlashlight();
                }
                break;
            case R.id.mTvBlackList:
                showBlackList();
                break;
            case R.id.mTvClear:
                clearScreen();
                break;


            case R.id.mTvLiveShare:
            case R.id.btn_share:
                // Built once on first use and reused by both share buttons. The same instance
                // receives selectItem callbacks.
                if (sharePop == null) {
                    sharePop = new SharePop(mContext).builder();
                    sharePop.setSelectMenuItem(this);
                }
                sharePop.show();
                break;
            // Opens the exit confirmation. The stream keeps running until the user confirms.
            case R.id.btn_close:
                stopLive();
                break;
            case R.id.btn_message_input:
                showInputMsgDialog();
                break;
            case R.id.layout_live_pusher_info:

                showAnchorDialog();
                break;
            case R.id.btn_action:
                mLiveActionDialog.show();   //直播操作
                break;
            // Opens a new goods dialog with tab 1, where the mCardShow case below uses tab 0. Each
            // copy reports the on-show count back into mTvShowNum.
            case R.id.mIvHouse:     //去仓库
                //实例化商品列表dialog
                mLiveGoodsListDialog = new LiveGoodsListDialog();
                //用来传送选择是上架还是下架
                bundle.putInt("tab", 1);
                mLiveGoodsListDialog.setArguments(bundle);
                //回调接口，用来返回展示中货品的个数
                mLiveGoodsListDialog.setUpTotal(value -> mTvShowNum.setText("" + value));
                mLiveGoodsListDialog.show(getChildFragmentManager(), "");
                break;

            case R.id.btn_msg:  //实时消息列表
                startActivity(new Intent(mContext, NotifyAct.class));
                break;

            // Same goods dialog as the mIvHouse case but with tab 0. A newly opened dialog
            // replaces the one held in mLiveGoodsListDialog.
            case R.id.mCardShow:  //查看予以展示的列表
                //实例化商品列表dialog
                mLiveGoodsListDialog = new LiveGoodsListDialog();
                //用来传送选择是上架还是下架
                bundle.putInt("tab", 0);
                mLiveGoodsListDialog.setArguments(bundle);
                //回调接口，用来返回展示中货品的个数
                mLiveGoodsListDialog.setUpTotal(value -> mTvShowNum.setText("" + value));
                mLiveGoodsListDialog.show(getChildFragmentManager(), "");
                break;
            default:
                break;
        }
        // Runs after the switch for every click, including ids that fall to default.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 清屏
     */
    private void clearScreen() {
        // Clears the local list first, then sends IMCMD_CLEAR_SCREEN with an empty payload so
        // other clients in the room can clear as well.
        mArrayListChatEntity.clear();
        mChatMsgListAdapter.notifyDataSetChanged();
        if (mContext != null) {
            ((LiveActivity) mContext).sendRoomCustomMsg(TCConstants.IMCMD_CLEAR_SCREEN, "");
        }

    }

    /**
     * The input dialog built in initLogic is reused. Each call resizes it to the display width and
     * asks for the soft keyboard to be visible, so typing can start at once.
     */
    private void showInputMsgDialog() {
        Display mDisplay = ((LiveActivity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = mInputTextMsgDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
        p.width = mDisplay.getWidth();    // 宽度设置为屏幕宽度
        mInputTextMsgDialog.getWindow().setAttributes(p);// 设置生效
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );
        mInputTextMsgDialog.show();
    }

    /**
     * Created, sized and configured only on first use. Later calls just show the cached dialog.
     */
    private void showBlackList() {
        if (tcBlackListDialog == null) {
            tcBlackListDialog = new TCBlackListDialog(mContext, R.style.InputDialog);
            Display mDisplay = ((LiveActivity) mContext).getWindowManager().getDefaultDisplay();
            android.view.WindowManager.LayoutParams p = tcBlackListDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
            p.width = mDisplay.getWidth();    // 宽度设置为屏幕宽度
            tcBlackListDialog.getWindow().setAttributes(p);// 设置生效
            tcBlackListDialog.setCancelable(true);
        }

        tcBlackListDialog.show();
    }


    /**
     * Cached like the blacklist dialog. Both ids passed in are the anchor's own, so it shows the
     * anchor's profile.
     */
    private void showAnchorDialog() {
        if (tcUserSelfDialog == null) {
            tcUserSelfDialog = new TCUserSelfDialog(mContext, R.style.InputDialog, TCUserMgr.getInstance().getUserId(), TCUserMgr.getInstance().getUserId());

            Display mDisplay = ((LiveActivity) mContext).getWindowManager().getDefaultDisplay();

            android.view.WindowManager.LayoutParams p = tcUserSelfDialog.getWindow().getAttributes();  // 获取对话框当前的参数值

            p.width = mDisplay.getWidth();    // 宽度设置为屏幕宽度
            tcUserSelfDialog.getWindow().setAttributes(p);// 设置生效

            tcUserSelfDialog.setCancelable(true);
        }

        tcUserSelfDialog.show();
    }


    @Override
    public void selectItem(int pos, View snapView) {

        // The menu position from SharePop is passed through unchanged. The title is the
        // share_live_title format filled with the room nickname, and the other fields come from
        // liveAttr.
        Util.INSTANCE.showShare(mContext, pos, String.format(getString(R.string.share_live_title), liveAttr.getNickname())
                , liveAttr.getSubject()
                , liveAttr.getShare_url()
                , liveAttr.getCover(),

                null);

    }

    /**
     * Always called on the UI thread, from the runnable posted in BroadcastTimerTask.
     */
    private void onBroadcasterTimeUpdate(long second) {
        mBroadcastTime.setText(TCUtils.formattedTime(second));
    }



    private void startTimer() {
        // The null check keeps repeated startLive calls from starting a second Timer. true makes
        // it a daemon thread, and the first tick comes after 1000 ms, then one every 1000 ms.
        if (mBroadcastTimer == null) {
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 1000, 1000);
        }
    }

    /**
     * Cancels only the task, so mSecond stops growing. The Timer object itself is cancelled in
     * onDestroy.
     */
    private void stopTimer() {
        if (mBroadcastTimer != null) {
            mBroadcastTimerTask.cancel();
        }
    }

    /**
     * Posts to the UI thread, so callers on any thread may use it. If mContext is null, the
     * message is dropped.
     */
    private void notifyMsg(final TCChatEntity entity) {
        if (mContext != null) {
            ((LiveActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 超过1000条时裁剪到900条
                    if (mArrayListChatEntity.size() > 1000) {
                        while (mArrayListChatEntity.size() > 900) {
                            mArrayListChatEntity.remove(0);
                        }
                    }
                    mArrayListChatEntity.add(entity);
                    mChatMsgListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onChildClick(View view) {
        // The chat adapter stores the row position in the view tag. This cast unboxes it, and get
        // fails if the list was cleared after the row was drawn.
        int pos = (int) view.getTag();
        TCChatEntity entity = mArrayListChatEntity.get(pos);

        TCUserSelfDialog tcUserSelfDialog = new TCUserSelfDialog(mContext, R.style.InputDialog, TCUserMgr.getInstance().getUserId(), entity.getUser_id());

        Display mDisplay = ((LiveActivity) mContext).getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = tcUserSelfDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
        p.width = mDisplay.getWidth();    // 宽度设置为屏幕宽度
        tcUserSelfDialog.getWindow().setAttributes(p);// 设置生效
        tcUserSelfDialog.setCancelable(true);
        tcUserSelfDialog.show();
    }

    @Override
    public void onTextSend(String msg, boolean tanmuOpen) {
        // Empty text is ignored silently. Text longer than 160 UTF-8 bytes shows a toast and is
        // not sent: 60 three-byte characters (180 bytes) are rejected, while 160 ASCII characters
        // pass.
        if (msg.length() == 0) {
            return;
        }
        try {
            if (msg.getBytes("utf8").length > 160) {
                ToastUtils.show(R.string.input_empty);
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }


        // The message is echoed locally first through notifyMsg and then sent to the room, so the
        // anchor sees it even if sending fails.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(TCUserMgr.getInstance().getNickname());
        entity.setContent(msg);
        entity.setType(0);
        entity.setUser_id(TCUserMgr.getInstance().getUserId());

        //刷新显示
        notifyMsg(entity);
        //发送弹幕消息
        if (mContext != null) {
            ((LiveActivity) mContext).sendRoomTextMsg(msg);
        }
    }


    /**
     * Refreshes the avatar list with the joining user, counts the join and posts a type-1 notice.
     * The notice uses the user id when the nickname is empty.
     */
    public void handleMemberJoinMsg(TCSimpleUserInfo userInfo) {
        getAudienceContributes(userInfo, "join");


        mCurrentMemberCount++;


        //加入

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(getResources().getString(R.string.notice));
        entity.setUser_id(userInfo.userid);
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + " " + getResources().getString(R.string.live_join));
        } else {
            entity.setContent(userInfo.nickname + " " + getResources().getString(R.string.live_join));
        }
        entity.setType(1);
        notifyMsg(entity);

        // Shows the updated count; %d with Locale.CHINA prints plain digits, for example "12".
        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentMemberCount));

    }

    /**
     * Chat from other users goes through the same path as the anchor's own lines, with type 0.
     */
    public void handleTextMsg(TCSimpleUserInfo userInfo, String text) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setContent(text);
        entity.setType(0);
        entity.setUser_id(userInfo.userid);
        notifyMsg(entity);
    }

    /**
     * 处理礼物消息
     */
    public void handleGiftMsg(TCSimpleUserInfo userInfo, String msg) {

        // Null or empty payloads are skipped. Otherwise the JSON fields are copied into a
        // SendGiftBean, and getIntValue yields 0 for any missing int field.
        if (!RxDataTool.isNullString(msg)) {
            JSONObject mJsonObject = JSONObject.parseObject(msg);

            SendGiftBean model = new SendGiftBean();
            model.setGiftImg(mJsonObject.getString("giftImg"));
            model.setGiftName(mJsonObject.getString("giftName"));
            model.setTheGiftId(mJsonObject.getIntValue("theGiftId"));
            model.setTheSendGiftSize(mJsonObject.getIntValue("theSendGiftSize"));
            model.setTheUserId(mJsonObject.getIntValue("theUserId"));
            model.setUserAvatar(mJsonObject.getString("userAvatar"));
            model.setUserName(mJsonObject.getString("userName"));
            // Stay value passed to RewardLayout for every gift, whatever the payload says.
            model.setTheGiftStay(3000);
            mGiftLayout.put(model);

        }

    }

    /**
     * Dismisses any open copy and shows it again, so repeated taps leave one dialog. Nothing is
     * stopped until the user confirms.
     */
    public void stopLive() {
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog.show();
        confirmDialog.setMsg(getResources().getString(R.string.live_logout));
        confirmDialog.setOnConfirmListener(() -> {
            Map<String, String> params = new HashMap<String, String>();
            // Duration reported in whole seconds, for example "3725" after one hour, two minutes
            // and five seconds. live_status is sent as 2, and the server reply is ignored.
            params.put("total_duration", String.valueOf(mSecond));
            params.put("live_status", String.valueOf(2));
            params.put("session_token", MyApp.Companion.getMToken());
            RetrofitFactory.Companion
                    .getInstance()
                    .getRetrofit()
                    .create(ApiService.class)
                    .updateRoomIdAndPushUrl(params).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LiveObserver<String>() {
                        @Override
                        protected void onSuccess(String result) {

                        }

                        @Override
                        protected void loginError() {

                        }
                    });
            // The timer is stopped and the activity told to stop right after the request is
            // issued, without waiting for its result.
            stopTimer();

            if (mContext != null) {
                ((LiveActivity) mContext).stopLive();
            }
            return null;

        });


    }


    /**
     * Removes the user from the avatar list at once, then refreshes from the server using the quit
     * rule in getAudienceContributes.
     */
    public void handleMemberQuitMsg(TCSimpleUserInfo userInfo) {
        mAvatarAdapter.removeItem(userInfo.userid);

        getAudienceContributes(userInfo, "quit");

        // Decrements only above zero. Math.max below also keeps the shown count from going
        // negative when extra quits arrive.
        if (mCurrentMemberCount > 0) {
            mCurrentMemberCount--;
        } else {
            Log.d("LiveActivity", "接受多次退出请求，目前人数为负数");
        }
        mMemberCount.setText(String.format(Locale.CHINA, "%d", Math.max(mCurrentMemberCount, 0)));

    }


    /**
     * Runs on the Timer thread. It increments mSecond there and posts the display update to the UI
     * thread. If mContext is null, the second is still counted but not shown.
     */
    private class BroadcastTimerTask extends TimerTask {
        @Override
        public void run() {
            mSecond++;
            if (mContext != null) {
                ((LiveActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBroadcasterTimeUpdate(mSecond);
                    }
                });
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_anchor_layer;
    }


    /**
     * RewardLayout gets the fragment's pause, resume and destroy calls. The null checks cover
     * calls made before initView has bound it.
     */
    @Override
    public void onPause() {
        super.onPause();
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

    /**
     * Cancelling the Timer here ends its thread, so no tick can reach the layer after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGiftLayout != null) {
            mGiftLayout.onDestroy();
        }
        if (mBroadcastTimer != null) {
            mBroadcastTimer.cancel();
        }
    }

    /**
     * Loads the room's top contributors with arguments 0 and 15. Each fan_id becomes a
     * "user_"-prefixed id so it can be compared with room user ids, then the list is adjusted for
     * the joining or quitting user.
     */
    private void getAudienceContributes(TCSimpleUserInfo userInfo, String type) {
        RetrofitFactory.Companion
                .getInstance()
                .getRetrofit()
                .create(ApiService.class)
                .get_room_contributes(0, 15, TCUtils.getUserId(TCUserMgr.getInstance().getUserId()), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<List<LiveFan>>() {
                    @Override
                    protected void onSuccess(List<LiveFan> result) {

                        List<TCSimpleUserInfo> list = new ArrayList<>();
                        for (LiveFan liveFans : result) {
                            TCSimpleUserInfo info = new TCSimpleUserInfo("user_" + liveFans.getFan_id(),
                                    liveFans.getNickname(), liveFans.getPhoto());
                            // total_gift arrives as a string, and a value that is not a number
                            // makes parseDouble throw inside onSuccess.
                            info.total_gift = Double.parseDouble(liveFans.getTotal_gift());
                            list.add(info);
                        }
                        // Join: the user is appended only when not already listed. Quit: the user
                        // is removed only when listed with a total_gift of 0, so a contributor who
                        // sent gifts stays on the list after leaving.
                        if (userInfo != null) {                     //判定是否是用户进入或者离开房间
                            Boolean isEqual = false;
                            for (TCSimpleUserInfo user : list) {
                                if ("join".equals(type)) {
                                    if (userInfo.userid.equals(user.userid)) {
                                        isEqual = true;
                                        break;
                                    }
                                } else {
                                    if (userInfo.userid.equals(user.userid) && user.total_gift == 0.00) {
                                        isEqual = true;
                                        break;
                                    }
                                }

                            }

                            if ("join".equals(type)) {
                                if (!isEqual) {                         //当前进入房间的用户不在列表中时加入列表
                                    list.add(userInfo);
                                }
                            } else {
                                if (isEqual) {
                                    // Removes every entry with the quitting user's id, in case the
                                    // list holds more than one.
                                    for (Iterator<TCSimpleUserInfo> liveFanIterator = list.iterator(); liveFanIterator.hasNext(); ) {
                                        TCSimpleUserInfo fan = liveFanIterator.next();
                                        if (fan.userid.equals(userInfo.userid)) {
                                            liveFanIterator.remove();
                                        }
                                    }
                                }
                            }

                        }

                        // Replaces the adapter's data entirely. The badge is hidden for an empty
                        // list and otherwise shows the size, for example 4 followed by the suffix.
                        mAvatarAdapter.setNewData(list);
                        if (list.isEmpty()) {
                            CardCount.setVisibility(View.GONE);
                        } else {
                            CardCount.setVisibility(View.VISIBLE);
                            mTvCount.setText(list.size() + "人");
                        }
                    }

                    @Override
                    protected void loginError() {
                        startActivity(new Intent(mContext, LoginAct3.class).putExtra("login_type", 2));
                    }
                });
    }
}
