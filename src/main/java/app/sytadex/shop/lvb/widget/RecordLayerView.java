/*
 * Overlay for the live recording screen: it inflates the anchor header, audience avatar row, chat
 * list, gift animation layer and action buttons, and turns taps on them into dialogs, network
 * calls or callbacks to the host. Construction only inflates and looks up views; setPushId then
 * builds the adapters, the input dialog and the click wiring, so it must run before any chat,
 * contributor or click handling. setLiveUserInfo must also supply anchor data before any button
 * reacts. Incoming chat, join and gift events enter through the public handle methods, text and
 * gifts sent from here leave through OnTouchLayerClick, and every chat list change is posted to
 * the main thread.
 */
package app.sytadex.shop.lvb.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import app.sytadex.shop.lvb.adapter.SendGiftAdapter;
import app.sytadex.shop.lvb.adapter.TCAvatarAdapter;
import app.sytadex.shop.lvb.adapter.TCChatMsgListAdapter;
import app.sytadex.shop.lvb.bean.GiftBean;
import app.sytadex.shop.lvb.bean.LiveUserInfo;
import app.sytadex.shop.lvb.bean.SendGiftBean;
import app.sytadex.shop.lvb.bean.TCChatEntity;
import app.sytadex.shop.lvb.bean.TCSimpleUserInfo;
import app.sytadex.shop.lvb.http.LiveObserver;
import app.sytadex.shop.lvb.record.RecordVideoActivity;
import app.sytadex.shop.lvb.util.TCUserMgr;
import app.sytadex.shop.lvb.util.TCUtils;
import app.sytadex.shop.net.ApiService;
import app.sytadex.shop.net.RetrofitFactory;
import app.sytadex.shop.ui.activity.LoginAct3;
import app.sytadex.shop.ui.activity.RechargeAct;
import app.sytadex.shop.utils.GlideUtils;
import app.sytadex.shop.utils.Util;
import app.sytadex.shop.widget.ConfirmDialog;
import app.sytadex.shop.widget.SharePop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.mob.tools.utils.Strings;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.vondear.rxtool.RxDataTool;
import com.vondear.rxtool.RxDeviceTool;
import com.zhangyf.gift.RewardLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Implements the click, adapter-item, chat-child, text-send, share-menu and gift-send listener
 * interfaces itself, so one instance receives every callback from its own widgets and dialogs.
 */
public class RecordLayerView extends ConstraintLayout implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, TCChatMsgListAdapter.onItemChildClick, TCInputTextMsgDialog.OnTextSendListener, SharePop.OnSelectItemMenu, TCGiftDialog.SendGiftListener {
    private ImageView mIvAvatar;
    private TextView mTvPusherName;
    private ImageView mIvAttentionAnchor;
    private ImageView mIvClose;
    /**
     * Anchor id as given to setPushId; it goes raw to adapters and dialogs but through
     * TCUtils.getUserId before every API call.
     */
    private String mPusherId;
    private RecyclerView mUserAvatarList;
    private RewardLayout mGiftLayout;
    private ListView mListViewMsg;
    private TCAvatarAdapter mAvatarAdapter;
    private LiveUserInfo liveUserInfo;
    private ImageView msg_input;
    private TCInputTextMsgDialog mInputTextMsgDialog;
    /**
     * Bound to the main looper so notifyMsg can be called from any thread while the chat list is
     * only touched on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Backing list shared with mChatMsgListAdapter; onChildClick indexes into it by the position
     * stored in a row view's tag.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();
    private TCChatMsgListAdapter mChatMsgListAdapter;
    private TCGiftDialog mGiftDialog;
    private ImageView btn_share;
    private SharePop sharePop;
    /**
     * Null until the first gift tap completes requestGift; after that the cached list is reused
     * and not fetched again.
     */
    private List<GiftBean> giftBeans;
    private ImageView mIvGift;
    private ImageView btn_cart;
    private TCSelectGoodDialog mTCSelectGoodDialog;

    public RecordLayerView(Context context) {
        super(context);
        init(context);
    }

    public RecordLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates fragment_record with this view as parent and only looks up child views; adapters
     * and listeners wait for setPushId because they need the anchor id.
     */
    private void init(Context context) {
        final View view = View.inflate(context, R.layout.fragment_record, this);
        initView(view);
    }

    /**
     * Each call builds new adapters and a new input dialog and posts another tip message into the
     * chat list.
     */
    public void setPushId(String id) {
        mPusherId = id;
        initLogic();
        setListener();
    }

    private void initView(View view) {
        mIvAvatar = view.findViewById(R.id.anchor_iv_head_icon);
        mTvPusherName = view.findViewById(R.id.anchor_tv_name);
        mIvAttentionAnchor = view.findViewById(R.id.mIvAttentionAnchor);
        mUserAvatarList = view.findViewById(R.id.anchor_rv_avatar);
        mGiftLayout = view.findViewById(R.id.mGiftLayout);
        mListViewMsg = view.findViewById(R.id.im_msg_listview);
        msg_input = view.findViewById(R.id.btn_message_input);
        btn_share = view.findViewById(R.id.btn_share);
        mIvGift = view.findViewById(R.id.btn_gift);
        btn_cart = view.findViewById(R.id.btn_cart);
        mIvClose = view.findViewById(R.id.btn_close);

    }

    /**
     * Host callbacks for sent text, sent gifts and the close button; every use is null-checked, so
     * without a listener those events are dropped.
     */
    private OnTouchLayerClick listener;

    /**
     * Overloads the private no-argument setListener, which wires the button clicks; this one only
     * stores the host callback.
     */
    public void setListener(OnTouchLayerClick listener) {
        this.listener = listener;
    }

    /**
     * The follow icon stays hidden until setLiveUserInfo supplies the anchor's follow state.
     */
    private void initLogic() {
        mIvAttentionAnchor.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mUserAvatarList.setLayoutManager(linearLayoutManager);
        mAvatarAdapter = new TCAvatarAdapter(getContext(), R.layout.item_audience_avatar, mPusherId);
        mUserAvatarList.setAdapter(mAvatarAdapter);
        mAvatarAdapter.setOnItemClickListener(this);

        // The chat row width is computed in float and then truncated: a 1080 px screen with
        // R.dimen.dp_70 resolving to 210 px gives (1080 - 210) * 26 / 29 = 780 px.
        mChatMsgListAdapter = new TCChatMsgListAdapter(getContext(), mListViewMsg, mArrayListChatEntity, (int) ((RxDeviceTool.getScreenWidth(getContext()) - getResources().getDimension(R.dimen.dp_70)) * 26 / 29));
        mListViewMsg.setAdapter(mChatMsgListAdapter);
        mChatMsgListAdapter.setOnItemChildClick(this);
        mInputTextMsgDialog = new TCInputTextMsgDialog(getContext(), R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);
        mGiftLayout.setGiftAdapter(new SendGiftAdapter());
        // Seeds the chat with the live tip before any real message arrives.
        sendTips();
    }

    private void setListener() {
        mIvAvatar.setOnClickListener(this);
        mIvAttentionAnchor.setOnClickListener(this);
        msg_input.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        mIvGift.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        btn_cart.setOnClickListener(this);
    }

    /**
     * Null input is ignored, leaving earlier data and the guard in onClick unchanged; a non-null
     * value enables the buttons and shows the follow icon with its selected state mirroring
     * is_attention.
     */
    public void setLiveUserInfo(LiveUserInfo liveUserInfo) {
        if (liveUserInfo != null) {
            this.liveUserInfo = liveUserInfo;
            mTvPusherName.setText(liveUserInfo.getNickname());
            showHeadIcon(mIvAvatar, liveUserInfo.getPhoto());
            mIvAttentionAnchor.setSelected(liveUserInfo.isIs_attention());
            mIvAttentionAnchor.setVisibility(VISIBLE);
        }
    }

    private void showHeadIcon(ImageView view, String url) {
        GlideUtils.initCircleWithFileCache(url, view, R.mipmap.ic_default_photo, R.mipmap.ic_default_photo);
    }

    /**
     * The tip has an empty sender name, type 0 like an ordinary text message, and the current
     * user's id.
     */
    private void sendTips() {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        entity.setContent(getContext().getString(R.string.live_tip));
        entity.setType(0);
        entity.setUser_id(TCUserMgr.getInstance().getUserId());
        notifyMsg(entity);
    }

    /**
     * Posting instead of adding directly keeps list and adapter changes on the main thread, in the
     * order they were posted.
     */
    private void notifyMsg(final TCChatEntity entity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Once the list passes 1000 messages, drop the oldest down to 900
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                // Traced: with 1001 entries the loop removes 101 from the head, leaving 900, and
                // this add makes 901; no trim happens again until the list reaches 1001.
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Until setLiveUserInfo has supplied data, every tap, close included, is only reported to the
     * analytics tracker and otherwise ignored; after that each tap is handled and then tracked
     * once at the end.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (liveUserInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_message_input:
                showInputMsgDialog();
                break;
            case R.id.layout_layer:
                this.setVisibility(GONE);
                break;
            case R.id.mIvAttentionAnchor:
                // Selected means the anchor is already followed, so the tap opens the anchor's
                // info dialog instead of following again.
                if (mIvAttentionAnchor.isSelected()) {
                    shoUserInfoDialog(mPusherId, mPusherId);
                } else {
                    addAttention();
                }
                break;
            case R.id.anchor_iv_head_icon:
                shoUserInfoDialog(mPusherId, mPusherId);
                break;
            case R.id.btn_share:
                if (sharePop == null) {
                    sharePop = new SharePop(getContext()).builder();
                    sharePop.setSelectMenuItem(this);
                }
                sharePop.show();
                break;
            case R.id.btn_gift:
                // The first gift tap fetches the gift list and opens the dialog when it arrives;
                // later taps open the cached dialog directly.
                if (giftBeans != null) {
                    showGiftDialog();
                } else {
                    requestGift();
                }
                break;
            case R.id.btn_cart:
                showGoodDialog();
                break;
            case R.id.btn_close:
                if (listener != null) {
                    listener.clickListener();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The goods dialog is created once, with the anchor id and the isTaught flag read at that
     * moment, and sized to the full display width; later taps reuse it. The context cast requires
     * this view to be hosted in RecordVideoActivity.
     */
    private void showGoodDialog() {
        if (mTCSelectGoodDialog == null) {
            mTCSelectGoodDialog = new TCSelectGoodDialog(getContext(), R.style.InputDialog, mPusherId, liveUserInfo.isTaught());
            Display d = ((RecordVideoActivity) getContext()).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = mTCSelectGoodDialog.getWindow().getAttributes();
            p.width = d.getWidth();
            mTCSelectGoodDialog.getWindow().setAttributes(p);
            mTCSelectGoodDialog.setCancelable(true);
        }
        mTCSelectGoodDialog.show();
    }

    /**
     * Fetches all gifts with the session token; a login error opens LoginAct3 with login_type 2,
     * while errors and completion only defer to LiveObserver.
     */
    private void requestGift() {
        RetrofitFactory.Companion.getInstance().getRetrofit().create(ApiService.class).liveGiftsAll(MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<List<GiftBean>>() {
                    @Override
                    protected void onSuccess(List<GiftBean> beans) {
                        giftBeans = beans;
                        showGiftDialog();
                    }

                    @Override
                    protected void loginError() {
                        Intent intent = new Intent(getContext(), LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        getContext().startActivity(intent);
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

    /**
     * Built once with the gift list at hand at that time, so that list stays fixed in the dialog;
     * this view is registered to receive its sendGiftInfo callback.
     */
    private void showGiftDialog() {
        if (mGiftDialog == null) {
            mGiftDialog = new TCGiftDialog(getContext(), R.style.InputDialog, giftBeans);
            Display d = ((RecordVideoActivity) getContext()).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = mGiftDialog.getWindow().getAttributes();
            p.width = d.getWidth();
            mGiftDialog.getWindow().setAttributes(p);
            mGiftDialog.setCancelable(true);
            mGiftDialog.setSendGiftListener(this);
        }
        mGiftDialog.show();

    }

    /**
     * The shared input dialog is resized and configured on every show, with the soft keyboard
     * requested visible so typing can start at once.
     */
    private void showInputMsgDialog() {
        Display d = ((RecordVideoActivity) getContext()).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = mInputTextMsgDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        mInputTextMsgDialog.getWindow().setAttributes(p);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();

    }

    /**
     * Opens a fresh full-width info dialog on each call; if the dialog reports a follow, the
     * anchor's cached follow flag and the icon's selected state are both set, whichever user the
     * dialog showed.
     */
    private void shoUserInfoDialog(String pusherId, String userId) {
        TCUserSelfDialog userSelfDialog = new TCUserSelfDialog(getContext(), R.style.InputDialog, pusherId, userId);
        userSelfDialog.setAttentionUpdateListener(new TCUserSelfDialog.AttentionUpdateListener() {
            @Override
            public void attentionUpdate() {
                liveUserInfo.setIs_attention(true);
                mIvAttentionAnchor.setSelected(true);
            }
        });
        Display d = ((RecordVideoActivity) getContext()).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = userSelfDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        userSelfDialog.getWindow().setAttributes(p);
        userSelfDialog.setCancelable(true);
        userSelfDialog.show();
    }

    /**
     * On success the cached follow flag and the icon switch to followed; nothing changes on
     * failure, so another tap sends the request again.
     */
    private void addAttention() {
        RetrofitFactory.Companion.getInstance().getRetrofit().create(ApiService.class).addAttention(TCUtils.getUserId(mPusherId), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<String>() {
                    @Override
                    protected void onSuccess(String obj) {
                        liveUserInfo.setIs_attention(true);
                        mIvAttentionAnchor.setSelected(true);
                    }

                    @Override
                    protected void loginError() {
                        Intent intent = new Intent(getContext(), LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        getContext().startActivity(intent);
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

    /**
     * Audience avatar taps open an info dialog for that user with the push id from liveUserInfo;
     * nothing happens before anchor data arrives or when the item is null.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (liveUserInfo == null) return;
        TCSimpleUserInfo dataBean = (TCSimpleUserInfo) adapter.getItem(position);
        if (dataBean == null) return;
        shoUserInfoDialog(liveUserInfo.getPush_id(), dataBean.userid);
    }

    /**
     * Expects the tapped child's tag to be an Integer position into mArrayListChatEntity; no
     * attention callback is attached here, so this dialog does not update the follow icon.
     */
    @Override
    public void onChildClick(View view) {
        Integer positon = (Integer) view.getTag();
        TCChatEntity item = mArrayListChatEntity.get(positon);
        TCUserSelfDialog userSelfDialog = new TCUserSelfDialog(getContext(), R.style.InputDialog, mPusherId, item.getUser_id());
        Display d = ((RecordVideoActivity) getContext()).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = userSelfDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        userSelfDialog.getWindow().setAttributes(p);
        userSelfDialog.setCancelable(true);
        userSelfDialog.show();
    }

    /**
     * Replaces the avatar row's data wholesale; mAvatarAdapter only exists after setPushId.
     */
    public void setContributes(List<TCSimpleUserInfo> contributes) {
        mAvatarAdapter.setNewData(contributes);
    }

    /**
     * Join entries use type 1; when the nickname is empty the raw user id is shown as the sender
     * name.
     */
    public void handleMemberJoinMsg(TCSimpleUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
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


    public void handleMemberQuitMsg(TCSimpleUserInfo userInfo) {

    }

    /**
     * Text entries use type 0 and take the sender's nickname as given, even when it is empty.
     */
    public void handleTextMsg(TCSimpleUserInfo userInfo, String content) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setContent(content);
        entity.setType(0);
        entity.setUser_id(userInfo.userid);
        notifyMsg(entity);
    }

    /**
     * Content that RxDataTool.isNullString rejects is ignored; otherwise it must be a JSON object,
     * and through fastjson missing int keys read as 0 and missing string keys as null. The stay of
     * 3000 matches what sendGiftInfo sets for gifts sent from here.
     */
    public void handleGiftMsg(TCSimpleUserInfo userInfo, String content) {
        if (!RxDataTool.isNullString(content)) {
            JSONObject jsonObject = JSONObject.parseObject(content);
            SendGiftBean bean = new SendGiftBean();
            bean.setGiftImg(jsonObject.getString("giftImg"));
            bean.setGiftName(jsonObject.getString("giftName"));
            bean.setTheGiftId(jsonObject.getIntValue("theGiftId"));
            bean.setTheSendGiftSize(jsonObject.getIntValue("theSendGiftSize"));
            bean.setTheUserId(jsonObject.getIntValue("theUserId"));
            bean.setUserAvatar(jsonObject.getString("userAvatar"));
            bean.setUserName(jsonObject.getString("userName"));
            bean.setTheGiftStay(3000);
            mGiftLayout.put(bean);
        }
    }

    /**
     * Rejects empty text and text over 160 UTF-8 bytes: 160 ASCII letters pass, while 54
     * characters of three bytes each make 162 bytes and show the input_empty toast.
     */
    @Override
    public void onTextSend(String msg, boolean tanmuOpen) {
        if (msg.length() == 0)
            return;
        try {
            if (msg.getBytes("utf8").length > 160) {
                ToastUtils.show(R.string.input_empty);
                return;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // Before posting, isBlack is asked about the anchor; only the exact reply "false" echoes
        // the message into the local chat and forwards it to the host, and any other reply shows
        // the is_black toast.
        RetrofitFactory.Companion.getInstance().getRetrofit().create(ApiService.class).isBlack(TCUtils.getUserId(mPusherId), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<String>() {
                    @Override
                    protected void onSuccess(String obj) {
                        if ("false".equals(obj)) {
                            TCChatEntity entity = new TCChatEntity();
                            entity.setSenderName(TCUserMgr.getInstance().getNickname());
                            entity.setContent(msg);
                            entity.setType(0);
                            entity.setUser_id(TCUserMgr.getInstance().getUserId());
                            notifyMsg(entity);
                            if (listener != null) {
                                listener.sendText(msg);
                            }
                        } else {
                            ToastUtils.show(R.string.is_black);
                        }
                    }

                    @Override
                    protected void loginError() {
                        Intent intent = new Intent(getContext(), LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        getContext().startActivity(intent);
                    }
                });
    }

    @Override
    public void selectItem(int index, View share) {
        Util.INSTANCE.showShare(getContext(), index, String.format(getContext().getString(R.string.share_live_title), liveUserInfo.getNickname()), liveUserInfo.getSubject(), liveUserInfo.getShare_url(), liveUserInfo.getCover(), null);
    }

    /**
     * The gift is sent through sendGift with the count string, gift id and anchor id; only on
     * success is a SendGiftBean built and handed to the host both as fastjson text and as the
     * bean, and this method does not put it on mGiftLayout itself.
     */
    @Override
    public void sendGiftInfo(GiftBean giftBean, String giftNum) {
        RetrofitFactory.Companion.getInstance().getRetrofit().create(ApiService.class).sendGift(giftNum, giftBean.getId(), TCUtils.getUserId(mPusherId), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<String>() {
                    @Override
                    protected void onSuccess(String obj) {
                        SendGiftBean bean = new SendGiftBean();
                        bean.setGiftImg(giftBean.getImage());
                        bean.setGiftName(giftBean.getName());
                        bean.setTheGiftId(giftBean.getId());
                        // giftNum must be a decimal integer string, and the current user id must
                        // contain an underscore followed by an integer: "u_42" splits into "u" and
                        // "42", giving 42.
                        bean.setTheSendGiftSize(Integer.parseInt(giftNum));
                        bean.setTheUserId(Integer.parseInt(TCUserMgr.getInstance().getUserId().split("_")[1]));
                        bean.setUserAvatar(TCUserMgr.getInstance().getAvatar());
                        bean.setUserName(TCUserMgr.getInstance().getNickname());
                        bean.setTheGiftStay(3000);
                        String json = JSON.toJSONString(bean);
                        if (listener != null) {
                            listener.sendGift(json, bean);
                        }

                    }

                    // On the goRecharge path a confirm dialog opens whose confirm action starts
                    // RechargeAct; the dialog is shown first, and its message and listener are set
                    // afterwards.
                    @Override
                    public void goRecharge() {
                        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                        confirmDialog.show();
                        confirmDialog.setMsg(Strings.getString(R.string.money_not_enough));
                        confirmDialog.setOnConfirmListener(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                Intent intent = new Intent(getContext(), RechargeAct.class);
                                getContext().startActivity(intent);
                                return null;
                            }
                        });
                    }

                    @Override
                    protected void loginError() {
                        Intent intent = new Intent(getContext(), LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        getContext().startActivity(intent);
                    }
                });
    }

    /**
     * Queues an externally built gift bean on the animation layer, as handleGiftMsg does after
     * parsing.
     */
    public void addGift(SendGiftBean bean) {
        mGiftLayout.put(bean);
    }


    /**
     * Implemented by the host to carry outgoing text and gifts onward and to handle the close
     * button.
     */
    public interface OnTouchLayerClick {
        void sendText(String content);

        void sendGift(String json, SendGiftBean bean);

        void clickListener();
    }

    /**
     * These forwards keep the gift animation layer in step with the host's lifecycle, so the host
     * has to call them from its own onPause, onResume and onDestroy.
     */
    public void onPause() {
        if (mGiftLayout != null)
            mGiftLayout.onPause();
    }

    public void onResume() {
        if (mGiftLayout != null)
            mGiftLayout.onResume();
    }

    public void onDestroy() {
        if (mGiftLayout != null)
            mGiftLayout.onDestroy();
    }

}
