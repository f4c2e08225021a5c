/*
 * Runs the audience side of a live room: a video fragment fills R.id.flmain, and a dialog fragment
 * carrying the room id lays its layer fragment over it. The activity is the room's listener and
 * routes incoming text and numbered custom messages to that layer fragment. Outside code calls
 * startPlay, sendRoomTextMsg, sendRoomCustomMsg and stopLive to enter the room, talk in it and
 * leave it. The mPlaying flag blocks a second room entry, and isStop records that the broadcast
 * has ended so that a back press leaves at once.
 */
package app.sytadex.shop.lvb.audience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.sytadex.shop.R;
import app.sytadex.shop.lvb.IMLVBLiveRoomListener;
import app.sytadex.shop.lvb.MLVBLiveRoom;
import app.sytadex.shop.lvb.anchor.fragment.LiveViewFragment;
import app.sytadex.shop.lvb.audience.fragment.AudienceDialogFragment;
import app.sytadex.shop.lvb.bean.AudienceInfo;
import app.sytadex.shop.lvb.bean.LiveUserInfo;
import app.sytadex.shop.lvb.bean.TCSimpleUserInfo;
import app.sytadex.shop.lvb.util.TCConstants;
import app.sytadex.shop.lvb.util.TCUserMgr;
import app.sytadex.shop.lvb.util.TCUtils;
import app.sytadex.shop.utils.language.LanguagesManager;
import app.sytadex.shop.widget.CustomProgressDialog;

import org.jetbrains.annotations.NotNull;

public class AudienceActivity extends FragmentActivity implements IMLVBLiveRoomListener {

    public static final String TAG = "AudienceActivity";

    public static final String ROOM_ID = "room_id";

    private LiveViewFragment liveViewFragment;
    private AudienceDialogFragment dialogFragment;
    private MLVBLiveRoom mLiveRoom;
    /**
     * mPlaying is set as soon as enterRoom is called and cleared only in the exitRoom callbacks.
     */
    private boolean mPlaying = false;
    /**
     * isStop becomes true when the stop command arrives, when entering the room fails, or when
     * startPlay sees a status other than 1, and it makes onBackPressed exit directly.
     */
    private boolean isStop = false;
    private CustomProgressDialog customProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_live);
        customProgressDialog = new CustomProgressDialog(AudienceActivity.this);
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        liveViewFragment = new LiveViewFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.flmain, liveViewFragment).commit();

        dialogFragment = new AudienceDialogFragment();
        Bundle bundle = new Bundle();
        // Passes on the room id from the launching intent; the dialog fragment hands this bundle
        // to its layer fragment.
        bundle.putString(ROOM_ID, getIntent().getStringExtra(ROOM_ID));
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "AudienceDialogFragment");

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        //应用所选语言
        super.attachBaseContext(LanguagesManager.attach(newBase));
    }
    @Override
    public void onError(int errorCode, @NotNull String errorMessage, @NotNull Bundle extraInfo) {
        // Code -7 goes to the kick-out screen, and every other error only stops the live view.
        if (errorCode == -7) {
            TCUtils.showKickOut(this);
        } else {
            handleError(errorCode, errorMessage);
        }
    }

    /**
     * errorCode and errorMessage are not used, so every error gets the same stop handling.
     */
    private void handleError(int errorCode, String errorMessage) {
        liveViewFragment.handleStopLive();
    }


    @Override
    public void onWarning(int warningCode, @NotNull String warningMessage, @NotNull Bundle extraInfo) {

    }

    @Override
    public void onRecvRoomTextMsg(String roomId, String userId, String userName, String userAvatar, String textMsg) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
        // Depends on the dialog fragment having already created its layer fragment, since
        // getLayerFragment returns null before that.
        dialogFragment.getLayerFragment().handleTextMsg(userInfo, textMsg);
    }

    @Override
    public void onRecvRoomCustomMsg(String roomId, String userId, String userName, String userAvatar, String cmd, String message) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
        // cmd must be a decimal integer string, or parseInt throws NumberFormatException; codes
        // that match no case are ignored.
        switch (Integer.parseInt(cmd)) {
            case TCConstants.IMCMD_PAILN_TEXT://文字消息
                dialogFragment.getLayerFragment().handleTextMsg(userInfo, message);
                break;
            case TCConstants.IMCMD_ENTER_LIVE://成员加入
                dialogFragment.getLayerFragment().handleMemberJoinMsg(userInfo);
                break;
            case TCConstants.IMCMD_EXIT_LIVE://成员退出
                dialogFragment.getLayerFragment().handleMemberQuitMsg(userInfo);
                break;
            case TCConstants.IMCMD_GIFT_LIVE://特效消息
                dialogFragment.getLayerFragment().handleGiftMsg(userInfo, message);
                break;
            case TCConstants.IMCMD_STOP_LIVE://主持人退出
                // Setting isStop makes the next back press call stopLive(-1, "") instead of
                // handing off to the layer fragment.
                isStop = true;
                liveViewFragment.handleStopLive();
                dialogFragment.getLayerFragment().handleStopLive();
                break;
            case TCConstants.IMCMD_CLEAR_SCREEN://清屏消息
                dialogFragment.getLayerFragment().handleClearScreen();
                break;
        }
    }

    @Override
    public void onAudienceEnter(@NotNull AudienceInfo info) {

    }

    @Override
    public void onAudienceExit(@NotNull AudienceInfo info) {

    }

    @Override
    public void onRoomDestroy(@NotNull String roomId) {

    }
    /**
     * Enters the room once, and only when the stream status is 1; any other status puts the UI
     * straight into the stopped state.
     */
    public void startPlay(LiveUserInfo liveUserInfo) {
        if (mPlaying) {
            return;
        }

        if (liveUserInfo.getStatus() == 1) {
            liveViewFragment.setCenterText(getString(R.string.loading));

            mLiveRoom.setSelfProfile(TCUserMgr.getInstance().getNickname(), TCUserMgr.getInstance().getAvatar());
            mLiveRoom.setListener(this);
            // enterRoom is asynchronous; on success it clears the loading text and broadcasts the
            // enter-live command to announce the join.
            mLiveRoom.enterRoom(liveUserInfo.getRoom_id(), liveUserInfo.getPlay_url(), liveViewFragment.getVideoView(), new EnterRoomCallback() {
                @Override
                public void onSuccess() {
                    liveViewFragment.setCenterText("");
                    mLiveRoom.sendRoomCustomMsg(String.valueOf(TCConstants.IMCMD_ENTER_LIVE), "", null);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    isStop = true;
                    liveViewFragment.handleStopLive();
                    dialogFragment.getLayerFragment().handleStopLive();
                }

            });
            // mPlaying is set before the callback returns, so a repeat call during entry is
            // ignored.
            mPlaying = true;
        } else {
            isStop = true;
            liveViewFragment.handleStopLive();
            dialogFragment.getLayerFragment().handleStopLive();
        }
    }

    public void showProgress() {
        // The isShowing checks stop show and dismiss from being repeated.
        if (customProgressDialog != null && !customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
    }

    public void hideProgress() {
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    public void sendRoomTextMsg(String msg) {
        mLiveRoom.sendRoomTextMsg(msg, new SendRoomTextMsgCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "sendRoomTextMsg success:");
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.d(TAG, "sendRoomTextMsg error:");
            }

        });
    }

    /**
     * On success the message is also added locally through addMsg with cmd and object; on failure
     * nothing is shown.
     */
    public void sendRoomCustomMsg(int cmd, String msg, Object object) {
        mLiveRoom.sendRoomCustomMsg(String.valueOf(cmd), msg, new SendRoomCustomMsgCallback() {
            @Override
            public void onSuccess() {
                dialogFragment.getLayerFragment().addMsg(cmd, object);
            }

            @Override
            public void onError(int errorCode, @NotNull String errorMessage) {

            }
        });
    }

    /**
     * The result intent carries count minus one, floored at zero (5 gives 4, -1 gives 0), plus
     * pusherId, with result code 0.
     */
    public void stopLive(final long count, String pusherId) {
        // A negative count, as sent by onBackPressed, detaches the listener before exiting so that
        // no further room events arrive.
        if (count < 0) {
            mLiveRoom.setListener(null);
        }
        if (mLiveRoom != null) {
            // The exit command is sent before exitRoom, and both exit callbacks run the same
            // cleanup, so the activity finishes whether or not the exit succeeded.
            mLiveRoom.sendRoomCustomMsg(String.valueOf(TCConstants.IMCMD_EXIT_LIVE), "", null);
            mLiveRoom.exitRoom(new ExitRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    mPlaying = false;
                    mLiveRoom.setListener(null);
                    Intent intent = new Intent();
                    intent.putExtra(TCConstants.MEMBER_COUNT, count - 1 < 0 ? 0 : count - 1);
                    intent.putExtra(TCConstants.PUSHER_ID, pusherId);
                    setResult(0, intent);
                    AudienceActivity.this.finish();
                }

                @Override
                public void onSuccess() {
                    mPlaying = false;
                    mLiveRoom.setListener(null);
                    Intent intent = new Intent();
                    intent.putExtra(TCConstants.MEMBER_COUNT, count - 1 < 0 ? 0 : count - 1);
                    intent.putExtra(TCConstants.PUSHER_ID, pusherId);
                    setResult(0, intent);
                    AudienceActivity.this.finish();
                }
            });
        } else {

            this.finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Once stopped, the activity leaves at once; otherwise the layer fragment decides how to
        // stop.
        if (isStop) {
            stopLive(-1, "");
        } else {
            dialogFragment.getLayerFragment().stopLive();
        }
    }

}
