/*
 * Runs the anchor's side of a live broadcast. onCreate adds a video fragment and shows an overlay
 * dialog fragment, and LiveViewFragment.initLogic calls checkPermissions. Once record permission
 * is held, checkPermissions starts the local preview, applies default beauty and, when a LiveAttr
 * arrived in the intent, creates a room through the shared MLVBLiveRoom. A createRoom camera
 * failure goes back through mHandler to checkPermissions. Incoming room messages go to the
 * dialog's layer fragment by command code. Leaving either goes through the layer fragment's
 * stopLive while live, or straight to unInitLive, which exits the room, clears the listener and
 * finishes.
 */
package app.sytadex.shop.lvb.anchor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.sytadex.shop.R;
import app.sytadex.shop.application.MyApp;
import app.sytadex.shop.bean.LiveAttr;
import app.sytadex.shop.lvb.IMLVBLiveRoomListener;
import app.sytadex.shop.lvb.MLVBLiveRoom;
import app.sytadex.shop.lvb.anchor.fragment.AnchorDialogFragment;
import app.sytadex.shop.lvb.anchor.fragment.LiveViewFragment;
import app.sytadex.shop.lvb.bean.AudienceInfo;
import app.sytadex.shop.lvb.bean.TCSimpleUserInfo;
import app.sytadex.shop.lvb.http.LiveObserver;
import app.sytadex.shop.lvb.util.TCConstants;
import app.sytadex.shop.lvb.util.TCUtils;
import app.sytadex.shop.net.ApiService;
import app.sytadex.shop.net.RetrofitFactory;
import app.sytadex.shop.ui.activity.LoginAct3;
import app.sytadex.shop.utils.AdJustUtils;
import app.sytadex.shop.utils.GAUtils;
import app.sytadex.shop.utils.language.LanguagesManager;
import app.sytadex.shop.widget.CustomProgressDialog;

import com.hjq.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveActivity extends FragmentActivity implements IMLVBLiveRoomListener {
    /**
     * Intent key for an int extra read in onCreate. Only the value 0 passes true as the first
     * argument of startLocalPreview.
     */
    public static String CAMERA_ORA="camera_ora";
    public static final String TAG = "LiveActivity";
    /**
     * Key used both for the serialized LiveAttr in the incoming intent and for the dialog
     * fragment's arguments.
     */
    public static String LIVE_INFO = "live_info";
    /**
     * createRoom error code that triggers a delayed retry instead of the busy toast.
     */
    private static final int CAMERA_FAILED = -1301;
    private MLVBLiveRoom mLiveRoom;
    private LiveViewFragment liveViewFragment;
    private AnchorDialogFragment dialogFragment;
    private LiveAttr liveAttr;
    /**
     * Counts createRoom failures with CAMERA_FAILED. It is never reset in this class, so the retry
     * limit covers the activity's whole life.
     */
    private int cameraRetryCount = 0;
    /**
     * Every message on this main-looper handler, whatever its what value, reruns checkPermissions.
     * A delayed message is therefore a full retry of preview plus createRoom.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            checkPermissions();
        }
    };
    protected CustomProgressDialog customProgressDialog;
    private boolean beauty = false;//没有美颜
    /**
     * Becomes true only in createRoom's onSuccess. onBackPressed uses it to choose how to leave.
     */
    private boolean isLive = false;//未直播状态
    private int camera_ora=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as the broadcast window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_live);
        //获取直播房间实例
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        customProgressDialog = new CustomProgressDialog(this);
        liveViewFragment = new LiveViewFragment();
        // The video fragment goes into R.id.flmain. checkPermissions later reads its video view,
        // so the preview depends on that fragment's view already existing.
        getSupportFragmentManager().beginTransaction().add(R.id.flmain, liveViewFragment).commit();
        dialogFragment = new AnchorDialogFragment();
        Bundle bundle = new Bundle();
        // If the extra is missing this is null. checkPermissions then still opens the preview but
        // never calls startPublish.
        liveAttr = (LiveAttr) getIntent().getSerializableExtra(LIVE_INFO);
        camera_ora = getIntent().getIntExtra(CAMERA_ORA,0);
        // The same LiveAttr object goes to AnchorDialogFragment. That fragment later adds a
        // "beauty" flag to this bundle before handing it to LayerFragment.
        bundle.putSerializable(LIVE_INFO, liveAttr);
        dialogFragment.setArguments(bundle);
        //显示上方的layerFragment
        dialogFragment.show(getSupportFragmentManager(), "AnchorDialogFragment");
        // The progress dialog stays up until createRoom succeeds or finally gives up. Both paths
        // call hideProgress.
        showProgress();
    }


    /**
     * When TCUtils.checkRecordPermission returns false nothing happens here. The
     * REQUEST_CODE_RECORD result comes back through onRequestPermissionsResult, which calls this
     * again. Retries also come through here, so each one restarts the preview and reapplies the
     * default beauty levels, whatever setBeauty last chose.
     */
    public void checkPermissions() {
        if (TCUtils.checkRecordPermission(this)) {
            //打开预览
            mLiveRoom.startLocalPreview(camera_ora==0, liveViewFragment.getVideoView());
            mLiveRoom.setBeautyStyle(0, TCConstants.BEAUTY_LEVEL, TCConstants.WHITE_LEVEL, TCConstants.RUDDINESS_LEVEL);//设置默认美颜

            if (liveAttr != null) {
                startPublish(liveAttr.getSubject(), liveAttr.getCover());
            }
        }
    }

    /**
     * The isShowing checks make repeated show or hide calls harmless, and a null dialog is
     * skipped.
     */
    public void showProgress() {
        if (customProgressDialog != null && !customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
    }

    public void hideProgress() {
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    /**
     * Code -7 goes to TCUtils.showKickOut. Every other code ends in handleError, which puts the
     * system_busy text in the video fragment's centre label.
     */
    @Override
    public void onError(int errCode, @NotNull String errInfo, @NotNull Bundle extraInfo) {
        Log.e("shit--", errCode + "---" + errInfo);
        if (errCode == -7) {
            TCUtils.showKickOut(LiveActivity.this);
        } else {
            handleError(errCode, errInfo);
        }
    }

    private void handleError(int errorCode, String errorMessage) {
        liveViewFragment.setCenterText(getString(R.string.system_busy));
    }


    @Override
    public void onWarning(int warningCode, @NotNull String warningMsg, @NotNull Bundle extraInfo) {

    }

    @Override
    public void onRecvRoomCustomMsg(@NotNull String roomId, @NotNull String userId, @NotNull String userName,
                                    @NotNull String userAvatar, @NotNull String cmd, @NotNull String message) {
        Log.e("shit","接收消息"+cmd);
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
        // cmd arrives as a decimal string and is parsed to match the TCConstants command codes.
        // Codes not listed here are ignored.
        switch (Integer.valueOf(cmd)) {
            case TCConstants.IMCMD_PAILN_TEXT:
                //文字消息
                dialogFragment.getLayerFragment().handleTextMsg(userInfo,message);
                break;
            case TCConstants.IMCMD_ENTER_LIVE:
                //用户加入消息
                dialogFragment.getLayerFragment().handleMemberJoinMsg(userInfo);
                break;
            case TCConstants.IMCMD_EXIT_LIVE:
                //用户退出消息
                dialogFragment.getLayerFragment().handleMemberQuitMsg(userInfo);
                break;
            case TCConstants.IMCMD_GIFT_LIVE:
                //礼物消息
                dialogFragment.getLayerFragment().handleGiftMsg(userInfo, message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecvRoomTextMsg(@NotNull String roomId, @NotNull String userId, @NotNull String userName,
                                  @NotNull String userAvatar, @NotNull String message) {
        // Plain room text messages take the same path as custom IMCMD_PAILN_TEXT messages.
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
        dialogFragment.getLayerFragment().handleTextMsg(userInfo, message);
    }

    @Override
    public void onAudienceEnter(@NotNull AudienceInfo userInfo) {
    }

    @Override
    public void onAudienceExit(@NotNull AudienceInfo userInfo) {
    }

    @Override
    public void onRoomDestroy(@NotNull String roomId) {
    }

    /**
     * When on, sets the TCConstants beauty, white and ruddiness levels. When off, sets all three
     * to 0. The style argument stays 0 either way.
     */
    public void setBeauty(boolean beauty) {
        this.beauty = beauty;
        if (this.beauty) {
            mLiveRoom.setBeautyStyle(0, TCConstants.BEAUTY_LEVEL, TCConstants.WHITE_LEVEL, TCConstants.RUDDINESS_LEVEL);
        } else {
            mLiveRoom.setBeautyStyle(0, 0, 0, 0);
        }
    }

    public void switchCamera() {
        mLiveRoom.switchCamera();
    }

    /**
     * Mirrors the torch state. It flips only when enableTorch reports success, so a failed call
     * leaves it unchanged and shows the flash_failed toast.
     */
    private boolean mFlashOn;

    public void clickFlashlight() {
        if (mLiveRoom != null && mLiveRoom.enableTorch(!mFlashOn)) {
            mFlashOn = !mFlashOn;
        } else {
            ToastUtils.show(R.string.flash_failed);
        }
    }

    /**
     * Registers this activity as the room listener before creating the room, so room callbacks
     * such as onError and onRecvRoomCustomMsg reach it. It also sets the image shown while the
     * camera is muted.
     */
    public void startPublish(String title, String cover) {
        mLiveRoom.setListener(this);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pause_publish);
        mLiveRoom.setCameraMuteImage(bitmap);
        // The room name is a JSON string holding title and frontcover, for example title "Sale"
        // with cover "c.jpg". If building the JSON throws, the plain title is used instead.
        String roomName = title;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", title);
            jsonObject.put("frontcover", cover);
            roomName = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("shit", "开始创建房间");
        mLiveRoom.createRoom("", roomName, new CreateRoomCallback() {
            @Override
            public void onSuccess(String roomID, String pusherUrl) {
                hideProgress();
                Log.e("shit", "创建房间成功");
                isLive = true;
            // Reports the new room id and push URL to the server, then records the go-live
            // analytics events.
            uploadRoomIdAndPushUrl(roomID,pusherUrl);
                AdJustUtils.Companion.setAdEvent("vgz33j");
                GAUtils.Companion.setAdEvent("live_now"); //GA上报
            }
            @Override
            public void onError(int errCode, String errInfo) {
                Log.w(TAG, String.format("创建直播间错误, code=%s,error=%s", errCode, errInfo));
                // At most 10 retries, each 200 ms after the failure. The first failure sets
                // cameraRetryCount to 1; the eleventh failure finds cameraRetryCount at 10 and shows
                // the busy toast.
                if (errCode ==CAMERA_FAILED && cameraRetryCount < 10) {//摄像头错误，再次创建
                    cameraRetryCount++;
                    // The retry reaches startPublish again through checkPermissions, so
                    // setListener, the mute image and createRoom all run again on each attempt.
                    mHandler.sendEmptyMessageDelayed(0, 200);
                } else {
                    hideProgress();
                    ToastUtils.show(getResources().getString(R.string.system_busy));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.e("shit","onBackPressed");
        // While live, back goes through the layer fragment's stopLive. Otherwise a pending camera
        // retry is dropped, the preview stops and the room is left before finishing.
        if (isLive) {
            dialogFragment.getLayerFragment().stopLive();
        } else {
            // Without this, a delayed retry could restart the preview and call createRoom after
            // the activity has finished.
            mHandler.removeCallbacksAndMessages(null);
            mLiveRoom.stopLocalPreview();
            unInitLive();
        }
    }

    /**
     * Sends IMCMD_STOP_LIVE with an empty body. sendRoomCustomMsg runs unInitLive whether the send
     * succeeds or fails, so the activity finishes either way.
     */
    public void stopLive() {
        sendRoomCustomMsg(TCConstants.IMCMD_STOP_LIVE, "");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's language setting, so this activity's resources use
        // that language.
        super.attachBaseContext(LanguagesManager.attach(newBase));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == TCUtils.REQUEST_CODE_RECORD) {
            // Permission counts as granted only when every result is PERMISSION_GRANTED. An empty
            // grantResults array leaves this true and simply calls checkPermissions again, which
            // re-checks.
            boolean bHasPermission = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    bHasPermission = false;
                    break;
                }
            }
            if (!bHasPermission) {
                liveViewFragment.setCenterText(getString(R.string.failed_permission));
            } else {
                checkPermissions();
            }
        }
    }


    /**
     * Posts room_id, push_url, live_status "1" and the session token. The request runs on the io
     * scheduler and its result is handled on the main thread. Success is ignored, and loginError
     * opens LoginAct3 with login_type 2.
     */
    private void uploadRoomIdAndPushUrl(String roomID, String pusherUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("room_id", roomID);
        map.put("push_url", pusherUrl);
        map.put("live_status", String.valueOf(1));
        map.put("session_token", MyApp.Companion.getMToken());
        RetrofitFactory.Companion.getInstance().getRetrofit().create(ApiService.class).updateRoomIdAndPushUrl(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LiveObserver<String>() {
            @Override
            protected void onSuccess(String o) {
            }

            @Override
            protected void loginError() {
                Intent intent = new Intent(LiveActivity.this, LoginAct3.class);
                intent.putExtra("login_type", 2);
                startActivity(intent);
            }
        });
    }

    /**
     * Both outcomes are only logged, and the error code and text are not included in the log.
     */
    public void sendRoomTextMsg(String message) {
        mLiveRoom.sendRoomTextMsg(message, new SendRoomTextMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.d(TAG, "sendRoomTextMsg error:" );
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "sendRoomTextMsg success:");
            }
        });
    }

    /**
     * The callbacks capture cmd. Only IMCMD_STOP_LIVE leads to unInitLive, on success and on error
     * alike.
     */
    public void sendRoomCustomMsg(int cmd, String message) {
        mLiveRoom.sendRoomCustomMsg(String.valueOf(cmd), message, new SendRoomCustomMsgCallback() {
            @Override
            public void onSuccess() {
                Log.e("shit","发送自定义直播消息");
                if (cmd == TCConstants.IMCMD_STOP_LIVE) {//直播结束
                   unInitLive();
                }
            }

            @Override
            public void onError(int errCode, @NotNull String errInfo) {
                if (cmd == TCConstants.IMCMD_STOP_LIVE) {
                    //退出房间
               unInitLive();
                }
            }
        });
    }

    /**
     * exitRoom's outcome is only logged. The listener is cleared and finish is called straight
     * after exitRoom is invoked, without waiting for its callback.
     */
    private void unInitLive(){
        mLiveRoom.exitRoom(new ExitRoomCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "exitRoom Success");
            }

            @Override
            public void onError(int errCode, String errInfo) {
                Log.e(TAG, "exitRoom failed, errorCode = " + errCode + " errMessage = " + errInfo);
            }
        });
        mLiveRoom.setListener(null);
        finish();
    }
}
