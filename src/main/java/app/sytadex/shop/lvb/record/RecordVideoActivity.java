/*
 * Shows a stream for a given room and takes part in that room's chat group. onCreate keeps the
 * screen on and registers this activity as listener on the shared MLVBLiveRoom. getLiveInfo then
 * fetches the anchor's info, and its success handler starts playback, joins the IM group,
 * announces entry, loads the contributor list and adds the local user to the member list. Incoming
 * custom messages are decoded into text, enter, exit and gift events for RecordLayerView. Outgoing
 * text waits until the join succeeds, and gifts are drawn locally only after sending works.
 * Leaving sends an exit notice, exits the group and finishes, and onDestroy reports the viewing
 * time measured from createTime.
 */
package app.sytadex.shop.lvb.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.sytadex.shop.R;
import app.sytadex.shop.application.MyApp;
import app.sytadex.shop.bean.LiveFan;
import app.sytadex.shop.lvb.IMLVBLiveRoomListener;
import app.sytadex.shop.lvb.MLVBLiveRoom;
import app.sytadex.shop.lvb.bean.AudienceInfo;
import app.sytadex.shop.lvb.bean.LiveUserInfo;
import app.sytadex.shop.lvb.bean.SendGiftBean;
import app.sytadex.shop.lvb.bean.TCSimpleUserInfo;
import app.sytadex.shop.lvb.http.LiveObserver;
import app.sytadex.shop.lvb.util.TCConstants;
import app.sytadex.shop.lvb.util.TCUserMgr;
import app.sytadex.shop.lvb.util.TCUtils;
import app.sytadex.shop.lvb.widget.RecordLayerView;
import app.sytadex.shop.lvb.widget.RecordView;
import app.sytadex.shop.net.ApiService;
import app.sytadex.shop.net.RetrofitFactory;
import app.sytadex.shop.ui.activity.LoginAct3;
import app.sytadex.shop.utils.GAUtils;

import com.vondear.rxtool.RxTimeTool;
import com.vondear.rxtool.RxTool;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RecordVideoActivity extends FragmentActivity implements IMLVBLiveRoomListener {
    public static final String TAG = "RecordVideoActivity";
    /**
     * Main-looper handler whose only posted task is the ten-second auto-return; a tap on
     * recordView and onDestroy both clear it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Intent extra keys: RECORD is passed to the server unchanged as the "record" parameter, and
     * ROOM_ID holds the pusher id that TCUtils.getUserId converts.
     */
    public static final String RECORD = "record";
    public static final String ROOM_ID = "room_id";


    private RecordView recordView;
    private RecordLayerView recordLayerView;
    private MLVBLiveRoom mLiveRoom;
    private String mPusherId;
    private LiveUserInfo liveUserInfo;
    /**
     * Set only in the joinGroup success callback; sendRoomTextMsg drops messages while it is
     * false.
     */
    private boolean joinGroup = false;
    /**
     * Start time in milliseconds. If created at 1,000,000 and destroyed at 1,090,000, onDestroy
     * reports 90,000 ms.
     */
    public Long createTime = 0L;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_record);
        // The shared room instance is pointed at this activity. The listener is cleared once
        // exitGroup reports back or when the activity is destroyed.
        mLiveRoom = MLVBLiveRoom.sharedInstance(RxTool.getContext());
        mLiveRoom.setListener(this);
        // initView must run first, because initLogic and initListener both use the views it looks
        // up.
        initView();
        initLogic();
        initListener();
        createTime = RxTimeTool.getCurTimeMills();
    }


    private void initListener() {
        recordLayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the overlay hides it and puts recordView into its control state; the
                // delayed runnable undoes both after 10,000 ms.
                recordLayerView.setVisibility(View.GONE);
                recordView.setView(true);
                //十秒自动返回
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordView.setView(false);
                        recordLayerView.setVisibility(View.VISIBLE);
                    }
                }, 10000);
            }
        });
        recordLayerView.setListener(new RecordLayerView.OnTouchLayerClick() {
            @Override
            public void clickListener() {
                // Closing goes through onBackPressed, so exitRecord still sends the exit notice
                // and leaves the group.
                onBackPressed();
            }

            @Override
            public void sendText(String text) {
                sendRoomTextMsg(text);
            }

            @Override
            public void sendGift(String json, SendGiftBean sendGiftBean) {
                // Gifts travel as custom messages; addMsg draws the gift locally only once the
                // send succeeds.
                sendRoomCustomMsg(TCConstants.IMCMD_GIFT_LIVE, json, sendGiftBean);
            }
        });
        recordView.setListener(new RecordView.OnTouchUIClick() {
            @Override
            public void clickListener() {
                recordLayerView.setVisibility(View.VISIBLE);
                recordView.setView(false);
                // Removing every pending callback cancels the ten-second auto-return, so it does
                // not fire after the user has already gone back.
                mHandler.removeCallbacksAndMessages(null);
            }
        });

    }

    private void initView() {
        recordView = findViewById(R.id.mRecordView);
        recordLayerView = findViewById(R.id.mRecordLayerView);
    }

    private void initLogic() {
        mPusherId = getIntent().getStringExtra(ROOM_ID);
        recordLayerView.setPushId(mPusherId);
        getLiveInfo();
    }


    public void getLiveInfo() {
        // The id derived from mPusherId is sent as both anchor_id and audience_id, together with
        // the app's session token.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("anchor_id", TCUtils.getUserId(mPusherId));
        params.put("audience_id", TCUtils.getUserId(mPusherId));
        params.put("session_token", MyApp.Companion.getMToken());
        params.put("record", getIntent().getStringExtra(RECORD));

        // The request runs on the io scheduler and delivers on the main thread, so the callbacks
        // below can touch views.
        RetrofitFactory.Companion.getInstance().getRetrofit().create(ApiService.class).get_user_info(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<LiveUserInfo>() {
                    @Override
                    protected void onSuccess(LiveUserInfo liveUserInfo) {
                        // Nickname and avatar are set on the room before joining, ahead of any
                        // message this activity sends.
                        mLiveRoom.setSelfProfile(TCUserMgr.getInstance().getNickname(), TCUserMgr.getInstance().getAvatar());
                        recordView.startPlay(liveUserInfo);
                        // Kept for the analytics call in onDestroy; if this request fails it stays
                        // null and nothing is reported.
                        RecordVideoActivity.this.liveUserInfo = liveUserInfo;
                        recordLayerView.setLiveUserInfo(liveUserInfo);
                        mLiveRoom.joinGroup(liveUserInfo.getGroup(), new JoinGroupCallback() {
                            @Override
                            public void onSuccess() {
                                Log.e("shit", "加入成功");
                                // Outgoing text is enabled only from here. The entry notice
                                // carries the command as a decimal string, the form that
                                // onRecvRoomCustomMsg parses.
                                joinGroup = true;
                                //通知房间内成员自己已加入
                                mLiveRoom.sendRoomCustomMsg(String.valueOf(TCConstants.IMCMD_ENTER_LIVE), "", null);
                            }

                            @Override
                            public void onError(int errorCode, @NotNull String errorMsg) {
                                Log.e("shit", "加入失败" + errorMsg);
                            }
                        });
                        // The contributor list is requested right away, in parallel with the group
                        // join rather than after it.
                        getContributes();
                        //添加自身到成员列表
                        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(
                                TCUserMgr.getInstance().getUserId(),
                                TCUserMgr.getInstance().getNickname(),
                                TCUserMgr.getInstance().getAvatar());
                        // The local user is added to the member list directly instead of waiting
                        // for a room event.
                        recordLayerView.handleMemberJoinMsg(userInfo);
                    }

                    @Override
                    protected void loginError() {
                        // By now, for code 2, LiveObserver has already cleared prefs and finished
                        // all activities; this opens the login screen with login_type 2.
                        Intent intent = new Intent(RecordVideoActivity.this, LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        startActivity(intent);
                    }
                });
    }

    private void getContributes() {
        // Requests fans for the anchor's id with the arguments 0 and 30 and the current session
        // token.
        RetrofitFactory.Companion.getInstance().getRetrofit().create(ApiService.class).getUserFans(0, 30, TCUtils.getUserId(mPusherId), MyApp.Companion.getMToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveObserver<List<LiveFan>>() {
                    @Override
                    protected void onSuccess(List<LiveFan> liveFans) {
                        List<TCSimpleUserInfo> list = new ArrayList<>();
                        for (LiveFan liveFan : liveFans) {
                            // Each fan id gets a "user_" prefix, so fan 42 becomes "user_42".
                            TCSimpleUserInfo userInfo = new TCSimpleUserInfo("user_" + liveFan.getFan_id(),
                                    liveFan.getNickname(), liveFan.getPhoto());
                            // The gift total arrives as a string and is parsed, so "12.5" becomes
                            // 12.5.
                            userInfo.total_gift = Double.parseDouble(liveFan.getTotal_gift());
                            list.add(userInfo);
                        }
                        recordLayerView.setContributes(list);
                    }

                    @Override
                    protected void loginError() {
                        Intent intent = new Intent(RecordVideoActivity.this, LoginAct3.class);
                        intent.putExtra("login_type", 2);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onAudienceEnter(@NotNull AudienceInfo audienceInfo) {
    }

    @Override
    public void onAudienceExit(@NotNull AudienceInfo audienceInfo) {
    }

    @Override
    public void onRecvRoomTextMsg(@NotNull String roomID, @NotNull String userID, @NotNull String userName, @NotNull String userAvatar, @NotNull String message) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, userName, userAvatar);
        recordLayerView.handleTextMsg(userInfo, message);
    }

    @Override
    public void onRecvRoomCustomMsg(@NotNull String roomID, @NotNull String userID, @NotNull String userName, @NotNull String userAvatar, @NotNull String cmd, @NotNull String message) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, userName, userAvatar);
        int type;
        // A command that is not an integer is logged and the message is dropped.
        try {
            type = Integer.parseInt(cmd);
        } catch (NumberFormatException e) {
            Log.e(TAG, "onRecvRoomCustomMsg unknown cmd");
            return;
        }
        // Integer commands that match no case fall through and are ignored.
        switch (type) {
            case TCConstants.IMCMD_PAILN_TEXT:
                recordLayerView.handleTextMsg(userInfo, message);
                break;
            case TCConstants.IMCMD_ENTER_LIVE:
                recordLayerView.handleMemberJoinMsg(userInfo);
                break;
            case TCConstants.IMCMD_EXIT_LIVE:
                recordLayerView.handleMemberQuitMsg(userInfo);
                break;
            case TCConstants.IMCMD_GIFT_LIVE:
                recordLayerView.handleGiftMsg(userInfo, message);
                break;
        }
    }

    public void sendRoomTextMsg(String message) {
        // Text typed before the group join succeeds is dropped without notice.
        if (!joinGroup) {
            return;
        }
        mLiveRoom.sendRoomTextMsg(message, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.e(TAG, "sendRoomTextMsg error:");
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "sendRoomTextMsg success:");
            }
        });
    }

    public void sendRoomCustomMsg(int cmd, String msg, Object obj) {
        // The command is sent as a decimal string, the same form onRecvRoomCustomMsg parses.
        mLiveRoom.sendRoomCustomMsg(String.valueOf(cmd), msg, new SendRoomCustomMsgCallback() {
            @Override
            public void onSuccess() {
                addMsg(cmd, obj);
            }

            @Override
            public void onError(int errorCode, @NotNull String errorMsg) {
            }
        });
    }

    public void addMsg(int cmd, Object obj) {
        // Only gift commands have a local effect, and for those obj must be a SendGiftBean.
        if (cmd == TCConstants.IMCMD_GIFT_LIVE) {
            recordLayerView.addGift((SendGiftBean) obj);
        }
    }


    @Override
    public void onBackPressed() {
        exitRecord();
    }

    public void exitRecord() {
        if (mLiveRoom != null) {
            // The exit notice goes out before leaving the group so that members still receive it.
            // The listener is cleared whether exitGroup succeeds or fails.
            mLiveRoom.sendRoomCustomMsg(String.valueOf(TCConstants.IMCMD_EXIT_LIVE), "", null);
            mLiveRoom.exitGroup(new ExitGroupCallback() {
                @Override
                public void onSuccess() {
                    mLiveRoom.setListener(null);
                }

                @Override
                public void onError(int errCode, @NotNull String errInfo) {
                    mLiveRoom.setListener(null);
                }

            });
        }
        // The activity finishes at once and does not wait for exitGroup to report back.
        finish();
    }


    @Override
    public void onError(int errorCode, @NotNull String errorMsg, @NotNull Bundle extraInfo) {
    }

    @Override
    public void onWarning(int warningCode, @NotNull String warningMsg, @NotNull Bundle extraInfo) {
    }

    @Override
    public void onRoomDestroy(@NotNull String roomID) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        recordLayerView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        recordLayerView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending auto-return so it cannot touch views after they are destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mLiveRoom != null) {
            // Also cleared here in case exitGroup never reported back or was never called.
            mLiveRoom.setListener(null);
        }
        recordView.onDestroy();
        recordLayerView.onDestroy();
        // Analytics are sent only if getLiveInfo succeeded, with the elapsed time since onCreate.
        if (liveUserInfo != null) {
            GAUtils.Companion.getPlayBackStary(RxTimeTool.getCurTimeMills() - createTime, TAG, liveUserInfo.getNickname(), liveUserInfo.getId());
        }
        super.onDestroy();
    }
}
