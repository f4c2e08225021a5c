/*
 * Runs a live room for one IM user, tying the room's IM group messaging to video push and play.
 * login stores the LoginInfo and publishes the user's profile. An anchor calls startLocalPreview,
 * then createRoom, which makes the group and pushes to PUSH_URL_PREFIX plus the room id. A viewer
 * calls enterRoom, which joins the group and plays the given URL. roomId is the shared state: it
 * is set only after a room or group call works, is cleared before leaving, and gates sending,
 * audience queries and which incoming messages reach the listener, while isAnchor decides whether
 * exitRoom destroys the group or only quits it.
 */
package app.sytadex.shop.lvb;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.sytadex.shop.lvb.bean.AudienceInfo;
import app.sytadex.shop.lvb.bean.LoginInfo;
import app.sytadex.shop.lvb.util.TCConstants;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The live room: room chat and commands go through IMMessageMgr (one IM group per room), the
 * anchor's camera and stream through a TXLivePusher, the viewer's stream through a TXLivePlayer.
 * Anchor: startLocalPreview, then createRoom (creates the group, starts pushing). Viewer:
 * enterRoom(roomId, playUrl, view) joins the group and plays the URL. Callbacks come on the main
 * thread.
 */
public class MLVBLiveRoomImpl extends MLVBLiveRoom implements IMMessageMgr.IMMessageListener, ITXLivePushListener, ITXLivePlayListener {

    /** Result of getAnchors: the user ids of the anchors of the live rooms asked for. */
    public interface GetAnchorsCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(ArrayList<String> anchors);
    }

    /** Error codes of calls made in the wrong state. */
    public static final int ERR_NOT_LOGGED_IN = -1;
    /**
     * ERR_NOT_IN_ROOM is what exitGroup, exitRoom, both send calls and the audience queries answer
     * while roomId is empty.
     */
    public static final int ERR_NOT_IN_ROOM = -2;
    /**
     * Sent by createRoom when startPusher returns non-zero, after the group it just made is
     * destroyed.
     */
    public static final int ERR_PUSH_FAILED = -3;
    /**
     * Sent by enterRoom when startPlay returns non-zero, after quitting the group it just joined;
     * the message carries that return code.
     */
    public static final int ERR_PLAY_FAILED = -4;
    /** Where the anchor's stream is pushed: this prefix + the room id. */
    public static final String PUSH_URL_PREFIX = "rtmp://livepush/live/";

    /** Anchor of every room created in this process: room id -> user id. */
    private static final Map<String, String> ANCHORS = new LinkedHashMap<>();
    /**
     * Made by sharedInstance(Context) under the class lock; cleared by destroySharedInstance or
     * destroyInstance.
     */
    private static MLVBLiveRoomImpl sInstance;

    private final Context context;
    /**
     * Handler on the main looper; post uses it so that errors found here reach callbacks on the
     * main thread, as the IM results do.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final IMMessageMgr imMgr;
    /**
     * Receiver of room events; while it is null, incoming messages and pusher and player events
     * are dropped.
     */
    private IMLVBLiveRoomListener listener;
    /**
     * Created on first use by pusher(); player is created by the first enterRoom whose group join
     * works.
     */
    private TXLivePusher pusher;
    private TXLivePlayer player;
    private LoginInfo loginInfo;
    /**
     * Id of the current room or group, empty when in none; every incoming group message is matched
     * against it.
     */
    private String roomId = "";
    /**
     * Set only when createRoom succeeds; exitRoom reads it to choose between destroying and
     * quitting the group, then resets it.
     */
    private boolean isAnchor;
    /**
     * Set by onPushEvent when the camera cannot be opened and cleared by startLocalPreview;
     * createRoom checks it before it pushes.
     */
    private boolean cameraFailed;
    // values kept for effects the pusher has no member for
    private Bitmap watermark, filter;
    private float watermarkX, watermarkY, watermarkWidth, filterConcentration, exposure;
    private int eyeScale, faceSlim, faceV, noseSlim, chin, faceShort;
    private String greenScreenFile, motionTmpl;
    private boolean muteAllRemote, screenCapturing;
    private final Map<String, Boolean> mutedRemote = new LinkedHashMap<>();

    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        // The application context is kept when there is one, so the long-lived instance holds no
        // Activity; later calls return the same instance whatever context they pass.
        if (sInstance == null) sInstance = new MLVBLiveRoomImpl(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return sInstance;
    }

    /** The instance made by sharedInstance(Context), or null before that. */
    public static synchronized MLVBLiveRoom sharedInstance() {
        return sInstance;
    }

    /** Leaves any room, logs out of the room's IM listener and forgets the instance. */
    public static synchronized void destroySharedInstance() {
        if (sInstance == null) return;
        // release leaves any current room first, so an anchor's group is destroyed and a viewer's
        // is quit before the instance is dropped.
        sInstance.release();
        sInstance = null;
    }

    /** Forgets the instance without leaving its room (the next sharedInstance makes a new one). */
    public static synchronized void destroyInstance() {
        // Only the IM listener is removed; the pusher, player and group membership of the dropped
        // instance stay as they are.
        if (sInstance != null) sInstance.imMgr.setIMMessageListener(null);
        sInstance = null;
    }

    private MLVBLiveRoomImpl(Context context) {
        // Uses the default IM client, which IMMessageMgr picks when no manager is given.
        this(context, new IMMessageMgr(context));
    }

    /** A room of its own for the user of imMgr's IM client (another user in this process). */
    public MLVBLiveRoomImpl(Context context, IMMessageMgr imMgr) {
        this.context = context;
        this.imMgr = imMgr;
        // Group messages reach onGroupTextMessage and onGroupCustomMessage from construction on,
        // before any room is entered; those handlers filter them by roomId.
        imMgr.setIMMessageListener(this);
    }

    private void release() {
        // exitRoom(null) still stops the stream and leaves the group; its result is ignored.
        if (roomId.length() > 0) exitRoom(null);
        imMgr.setIMMessageListener(null);
        listener = null;
    }

    private TXLivePusher pusher() {
        // Created only when a camera, push or effect call first needs it; the push listener is set
        // once here, so the pusher's events reach onPushEvent.
        if (pusher == null) {
            pusher = new TXLivePusher(context);
            pusher.setPushListener(this);
        }
        return pusher;
    }

    private void post(Runnable r) {
        // Runs r later on the main thread even when called from it, so an error callback fires
        // only after the call has returned.
        main.post(r);
    }

    /** The onError that every call's callback has. */
    private interface ErrorCallback {
        void onError(int errCode, String errInfo);
    }

    /**
     * The IMMessageMgr callback of a call: an error goes on to onError with its reason as text,
     * success runs onSuccess (either may be null: nothing is done).
     */
    private static IMMessageMgr.Callback imCallback(final ErrorCallback onError, final Runnable onSuccess) {
        return new IMMessageMgr.Callback() {
            @Override
            public void onError(int code, String errInfo) {
                // String.valueOf turns a null reason into the text "null" instead of passing null
                // on.
                if (onError != null) onError.onError(code, String.valueOf(errInfo));
            }

            @Override
            public void onSuccess() {
                if (onSuccess != null) onSuccess.run();
            }
        };
    }

    @Override
    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    @Override
    public void getAnchors(String key, final GetAnchorsCallback callback) {
        final ArrayList<String> anchors = new ArrayList<>();
        synchronized (ANCHORS) {
            for (Map.Entry<String, String> e : ANCHORS.entrySet()) {
                // A null or empty key collects every anchor in insertion order; otherwise only the
                // room with that id matches. Example: rooms a->u1 and b->u2 with key "b" give
                // [u2].
                if (key == null || key.isEmpty() || key.equals(e.getKey())) anchors.add(e.getValue());
            }
        }
        // The list is built under the lock, then handed over on the main thread; with a null
        // callback nothing is posted.
        if (callback != null) post(() -> callback.onSuccess(anchors));
    }

    @Override
    public void login(final LoginInfo loginInfo, final IMLVBLiveRoomListener.LoginCallback callback) {
        // A method reference such as callback::onError throws NullPointerException when callback
        // is null, so a null callback yields no error handler instead.
        imMgr.login(loginInfo.userID, loginInfo.userSig, imCallback(callback == null ? null : callback::onError, () -> {
            // loginInfo is stored and the profile published only after the IM login works; on
            // failure the previous loginInfo stays.
            MLVBLiveRoomImpl.this.loginInfo = loginInfo;
            imMgr.setSelfProfile(loginInfo.userName, loginInfo.userAvatar);
            if (callback != null) callback.onSuccess();
        }));
    }

    @Override
    public void joinGroup(final String roomId, final IMLVBLiveRoomListener.JoinGroupCallback callback) {
        imMgr.joinGroup(roomId, imCallback(callback == null ? null : callback::onError, () -> {
            // roomId is set only when the join succeeds.
            MLVBLiveRoomImpl.this.roomId = roomId;
            if (callback != null) callback.onSuccess();
        }));
    }

    @Override
    public void exitGroup(final IMLVBLiveRoomListener.ExitGroupCallback callback) {
        if (roomId.isEmpty()) {
            if (callback != null) post(() -> callback.onError(ERR_NOT_IN_ROOM, "not in a group"));
            return;
        }
        String group = roomId;
        // roomId is cleared before the quit request, so that group's messages stop reaching the
        // listener at once, and it stays empty even if quitting fails.
        roomId = "";
        imMgr.quitGroup(group, imCallback(callback == null ? null : callback::onError, callback == null ? null : callback::onSuccess));
    }

    @Override
    public void logout() {
        // The local login is dropped at once; the result of the IM logout is ignored.
        loginInfo = null;
        imMgr.logout(null);
    }

    @Override
    public void setSelfProfile(String nickName, String headPic) {
        // Keeps the stored LoginInfo in step with the profile sent to IM; before login only IM is
        // told, and IMMessageMgr leaves empty values unchanged.
        if (loginInfo != null) {
            loginInfo.userName = nickName;
            loginInfo.userAvatar = headPic;
        }
        imMgr.setSelfProfile(nickName, headPic);
    }

    @Override
    public void createRoom(String key, String roomName, final IMLVBLiveRoomListener.CreateRoomCallback callback) {
        // The IM login user is empty until a login has worked on this client, and then no group is
        // made.
        if (imMgr.getLoginUser().isEmpty()) {
            if (callback != null) post(() -> callback.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        // A UUID's 36 characters minus its 4 dashes leave 32 hex digits, so a made-up id is room_
        // followed by 32 hex digits; a given key becomes the room id as it is.
        final String id = key == null || key.isEmpty() ? "room_" + UUID.randomUUID().toString().replace("-", "") : key;
        imMgr.createGroup(id, roomName == null ? "" : roomName, imCallback(callback == null ? null : callback::onError, () -> {
            // The group exists by now, so a camera failure that onPushEvent reported earlier
            // undoes it by destroying the group before the error is reported.
            if (cameraFailed) {
                imMgr.destroyGroup(id, null);
                if (callback != null) callback.onError(TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL, "open camera failed");
                return;
            }
            String pushUrl = PUSH_URL_PREFIX + id;
            if (pusher().startPusher(pushUrl) != 0) {
                imMgr.destroyGroup(id, null);
                if (callback != null) callback.onError(ERR_PUSH_FAILED, "push failed: " + pushUrl);
                return;
            }
            // Room state is recorded only once both the group and the pusher are up; the ANCHORS
            // entry lets getAnchors on any instance in the process find this room's anchor.
            roomId = id;
            isAnchor = true;
            synchronized (ANCHORS) {
                ANCHORS.put(id, imMgr.getLoginUser());
            }
            if (callback != null) callback.onSuccess(id, pushUrl);
        }));
    }

    /** playUrl: the anchor's stream to play (this app passes the room's play URL). */
    @Override
    public void enterRoom(final String roomId, final String playUrl, final TXCloudVideoView videoView, final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        imMgr.joinGroup(roomId, imCallback(callback == null ? null : callback::onError, () -> {
            // One player is reused across rooms, and its listener is set only when it is made.
            if (player == null) {
                player = new TXLivePlayer(context);
                player.setPlayListener(MLVBLiveRoomImpl.this);
            }
            player.setPlayerView(videoView);
            int type = playUrl != null && playUrl.startsWith("rtmp://") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV;
            int ret = player.startPlay(playUrl, type);
            if (ret != 0) {
                // A failed start leaves the group just joined, so the viewer does not stay a
                // member of a room it cannot watch; roomId has not been set.
                imMgr.quitGroup(roomId, null);
                if (callback != null) callback.onError(ERR_PLAY_FAILED, "play failed (" + ret + "): " + playUrl);
                return;
            }
            // roomId is set only after both joining and playing have worked.
            MLVBLiveRoomImpl.this.roomId = roomId;
            isAnchor = false;
            if (callback != null) callback.onSuccess();
        }));
    }

    @Override
    public void sendRoomTextMsg(String message, final IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        if (roomId.isEmpty()) {
            if (callback != null) post(() -> callback.onError(ERR_NOT_IN_ROOM, "not in a room"));
            return;
        }
        // Other members get the text through their onGroupTextMessage; the sender does not get it
        // back, because IMMessageMgr skips its own messages.
        imMgr.sendGroupTextMessage(roomId, message, imCallback(callback == null ? null : callback::onError, callback == null ? null : callback::onSuccess));
    }

    @Override
    public void sendRoomCustomMsg(String cmd, String message, final IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        if (roomId.isEmpty()) {
            if (callback != null) post(() -> callback.onError(ERR_NOT_IN_ROOM, "not in a room"));
            return;
        }
        // cmd and message travel as JSON in a custom element; receivers get them back in
        // onGroupCustomMessage, where the stop-live cmd also ends a viewer's room.
        imMgr.sendGroupCustomMessage(roomId, cmd, message, imCallback(callback == null ? null : callback::onError, callback == null ? null : callback::onSuccess));
    }

    /** What audience hands on when it worked. */
    private interface AudienceCallback {
        void onSuccess(ArrayList<AudienceInfo> audienceList);
    }

    /**
     * Members of the room other than this user, to onSuccess; an error goes on to onError with its
     * reason as text (either may be null: nothing is done).
     */
    private void audience(final ErrorCallback onError, final AudienceCallback onSuccess) {
        // Checked here so that getAudienceList and getAudienceCount both answer ERR_NOT_IN_ROOM on
        // the main thread without asking IM.
        if (roomId.isEmpty()) {
            if (onError != null) post(() -> onError.onError(ERR_NOT_IN_ROOM, "not in a room"));
            return;
        }
        TIMGroupManager.getInstance().getGroupMembers(roomId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                if (onError != null) onError.onError(code, String.valueOf(desc));
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> members) {
                ArrayList<AudienceInfo> list = new ArrayList<>();
                for (TIMGroupMemberInfo m : members) {
                    // This user is left out, so in a room of the anchor and three viewers the
                    // anchor gets three entries.
                    if (m.getUser().equals(imMgr.getLoginUser())) continue;
                    AudienceInfo info = new AudienceInfo();
                    info.userID = m.getUser();
                    TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(info.userID);
                    // The name falls back to the user id when no profile is found or its nickname
                    // is empty.
                    info.userName = profile == null || profile.getNickName().isEmpty() ? info.userID : profile.getNickName();
                    info.userAvatar = profile == null ? "" : profile.getFaceUrl();
                    list.add(info);
                }
                if (onSuccess != null) onSuccess.onSuccess(list);
            }
        });
    }

    @Override
    public void getAudienceList(final IMLVBLiveRoomListener.GetAudienceListCallback callback) {
        audience(callback == null ? null : callback::onError, callback == null ? null : callback::onSuccess);
    }

    @Override
    public void getAudienceCount(final IMLVBLiveRoomListener.GetAudienceCountCallback callback) {
        // The count is the size of the whole member list, fetched the same way as getAudienceList.
        audience(callback == null ? null : callback::onError, callback == null ? null : list -> callback.onSuccess(list.size()));
    }

    /** Anchor: stops pushing and closes the room's group. Viewer: stops playing and leaves it. */
    @Override
    public void exitRoom(final IMLVBLiveRoomListener.ExitRoomCallback callback) {
        if (roomId.isEmpty()) {
            if (callback != null) post(() -> callback.onError(ERR_NOT_IN_ROOM, "not in a room"));
            return;
        }
        String room = roomId;
        // Cleared first, so the room's messages stop reaching the listener and a second exitRoom
        // answers ERR_NOT_IN_ROOM.
        roomId = "";
        IMMessageMgr.Callback cb = imCallback(callback == null ? null : callback::onError, callback == null ? null : callback::onSuccess);
        // The anchor stops pushing and removes its ANCHORS entry, then destroys the group; a
        // viewer only stops its player and quits the group.
        if (isAnchor) {
            if (pusher != null) pusher.stopPusher();
            synchronized (ANCHORS) {
                ANCHORS.remove(room);
            }
            imMgr.destroyGroup(room, cb);
        } else {
            if (player != null) player.stopPlay(true);
            imMgr.quitGroup(room, cb);
        }
        isAnchor = false;
    }

    @Override
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView videoView) {
        // Each new preview starts with no camera failure recorded; onPushEvent sets it again if
        // the camera fails to open.
        cameraFailed = false;
        // The camera side is set in the config before the preview starts, so the preview opens
        // that camera.
        pusher().getConfig().setFrontCamera(frontCamera);
        pusher().startCameraPreview(videoView);
    }

    @Override
    public void stopLocalPreview() {
        if (pusher != null) pusher.stopCameraPreview(true);
    }

    @Override
    public boolean enableTorch(boolean enable) {
        return pusher().turnOnFlashLight(enable);
    }

    @Override
    public void switchCamera() {
        pusher().switchCamera();
    }

    @Override
    public boolean setBeautyStyle(int beautyStyle, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        return pusher().setBeautyFilter(beautyStyle, beautyLevel, whiteningLevel, ruddyLevel);
    }

    @Override
    public void setWatermark(Bitmap watermarkBitmap, float x, float y, float width) {
        watermark = watermarkBitmap;
        watermarkX = x;
        watermarkY = y;
        watermarkWidth = width;
        pusher().getConfig().setWatermark(watermarkBitmap, x, y, width);
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        pusher().setMute(mute);
    }

    @Override
    public void muteRemoteAudio(String userId, boolean mute) {
        mutedRemote.put(userId, mute);
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        muteAllRemote = mute;
    }

    @Override public void setEyeScaleLevel(int level) { eyeScale = level; }
    @Override public void setFaceSlimLevel(int level) { faceSlim = level; }
    @Override public void setFaceVLevel(int level) { faceV = level; }
    @Override public void setNoseSlimLevel(int level) { noseSlim = level; }
    @Override public void setChinLevel(int level) { chin = level; }
    @Override public void setFaceShortLevel(int level) { faceShort = level; }

    /** @return false when there is no such file. */
    @Override
    public boolean setGreenScreenFile(String file) {
        // A null file is accepted and stored; a non-null path is stored only when this process can
        // read it.
        if (file != null && !new java.io.File(file).canRead()) return false;
        greenScreenFile = file;
        return true;
    }

    @Override public void setMotionTmpl(String file) { motionTmpl = file; }
    @Override public void setFilter(Bitmap image) { filter = image; }
    @Override public void setFilterConcentration(float concentration) { filterConcentration = concentration; }
    @Override public void setExposureCompensation(float exposure) { this.exposure = exposure; }

    @Override
    public void setCameraMuteImage(Bitmap bitmap) {
        pusher().getConfig().setPauseImg(bitmap);
    }

    @Override
    public void setCameraMuteImage(int image) {
        // The drawable resource id is decoded into a Bitmap, which the overload above sets as the
        // pusher's pause image.
        setCameraMuteImage(android.graphics.BitmapFactory.decodeResource(context.getResources(), image));
    }

    @Override public boolean playBGM(String path) { return pusher().playBGM(path); }
    @Override public void stopBGM() { pusher().stopBGM(); }
    @Override public void pauseBGM() { pusher().pauseBGM(); }
    @Override public void resumeBGM() { pusher().resumeBGM(); }
    @Override public void setBGMNofify(TXLivePusher.OnBGMNotify callback) { pusher().setBGMNofify(callback); }

    @Override public void startScreenCapture() { screenCapturing = true; }
    @Override public void stopScreenCapture() { screenCapturing = false; }

    // ---- IM room messages -> listener (only those of the current room)

    @Override
    public void onGroupTextMessage(String groupID, String senderID, String userName, String userAvatar, String message) {
        // Only messages of the current room pass, so while roomId is empty every message is
        // dropped.
        if (listener != null && groupID.equals(roomId)) listener.onRecvRoomTextMsg(groupID, senderID, userName, userAvatar, message);
    }

    @Override
    public void onGroupCustomMessage(String groupID, String senderID, String userName, String userAvatar, String cmd, String message) {
        if (listener == null || !groupID.equals(roomId)) return;
        listener.onRecvRoomCustomMsg(groupID, senderID, userName, userAvatar, cmd, message);
        // The listener gets the stop-live command first; a viewer then also gets onRoomDestroy,
        // while an anchor's room does not end here.
        if (String.valueOf(TCConstants.IMCMD_STOP_LIVE).equals(cmd) && !isAnchor) listener.onRoomDestroy(groupID);
    }

    // ---- pusher / player events -> listener

    @Override
    public void onPushEvent(int event, Bundle param) {
        // Recorded even when there is no listener, so createRoom can refuse to push after the
        // preview failed to open the camera.
        if (event == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL) cameraFailed = true;
        // Negative events are errors and go on to onError; non-negative push events are not passed
        // on.
        if (event < 0 && listener != null) listener.onError(event, String.valueOf(param.getString(TXLiveConstants.EVT_DESCRIPTION)), param);
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (listener == null) return;
        String msg = String.valueOf(param.getString(TXLiveConstants.EVT_DESCRIPTION));
        // The end of the stream goes on as a warning; other non-negative play events are dropped.
        if (event < 0) listener.onError(event, msg, param);
        else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) listener.onWarning(event, msg, param);
    }

    /**
     * Network statistics are not passed on to the listener.
     */
    @Override
    public void onNetStatus(Bundle status) {
    }
}
