/*
 * Keeps the current user's login data in one process-wide instance and hands it to the live room
 * login. login stores every field and then calls loginMLVB, which copies the app ID, user ID,
 * signature, name and avatar into a LoginInfo for MLVBLiveRoom. The setters and getters work on
 * the same fields, so values changed after login affect only later reads. logout clears only the
 * user ID, cover and avatar; token, signature, app ID and nickname remain.
 */
package app.sytadex.shop.lvb.util;

import android.text.TextUtils;

import app.sytadex.shop.lvb.IMLVBLiveRoomListener;
import app.sytadex.shop.lvb.MLVBLiveRoom;
import app.sytadex.shop.lvb.bean.LoginInfo;

import com.vondear.rxtool.RxTool;

public class TCUserMgr {

    public static final String TAG = "TCUserMgr";

    /**
     * Fields start as empty strings, so hasUser is false until a non-empty ID is stored; mCoverPic
     * alone starts as null.
     */
    private String mUserId = "";
    private String mToken = "";
    private long   mSdkAppID = 0;
    private String mUserSig = "";
    private String mNickName = "";

    private String mUserAvatar = "";

    private String mCoverPic;

    // 安全保护
    private TCUserMgr() {
    }

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM's class
     * initialisation guarantees exactly one instance.
     */
    private static class TCUserMgrHolder {
        //单例对象
        private static TCUserMgr instance = new TCUserMgr();
    }

    public static TCUserMgr getInstance() {
        return TCUserMgrHolder.instance;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setmSdkAppID(long mSdkAppID) {
        this.mSdkAppID = mSdkAppID;
    }

    public void setmUserSig(String mUserSig) {
        this.mUserSig = mUserSig;
    }

    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public void setmUserAvatar(String mUserAvatar) {
        this.mUserAvatar = mUserAvatar;
    }

    public void setmCoverPic(String mCoverPic) {
        this.mCoverPic = mCoverPic;
    }

    /**
     * This becomes true after login with a non-empty ID and false again after logout, which
     * empties mUserId.
     */
    public boolean hasUser() {
        return !TextUtils.isEmpty(mUserId);
    }

    public String getUserSign() {
        return mUserSig;
    }

    public String getUserToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getNickname() {
        return mNickName;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    /**
     * This writes the same field as setmNickName, and setAvatar writes the same field as
     * setmUserAvatar.
     */
    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public String getAvatar() {
        return mUserAvatar;
    }

    public void setAvatar(String avatar) {
        mUserAvatar = avatar;
    }

    public String getCoverPic() {
        return mCoverPic;
    }

    public void setCoverPic(String coverPic) {
        this.mCoverPic = coverPic;
    }

    public long getSDKAppID() {
        return mSdkAppID;
    }

    public void login(String userId, String token, long sdkAppId, String userSig, String nickName, String avatar, String coverPic, IMLVBLiveRoomListener.LoginCallback loginResultCallback) {
        mUserId = userId;
        mToken = token;
        mSdkAppID = sdkAppId;
        mUserSig = userSig;
        mNickName = nickName;
        mUserAvatar = avatar;
        mCoverPic = coverPic;
        // Every field is assigned before this call because loginMLVB reads them back through the
        // getters.
        loginMLVB(loginResultCallback);
    }

    /**
     * This only resets local fields; no logout is sent to MLVBLiveRoom.
     */
    public void logout() {
        mUserId = "";
        mCoverPic = "";
        mUserAvatar = "";
    }

    private void loginMLVB(IMLVBLiveRoomListener.LoginCallback loginResultCallback) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.sdkAppID  = getSDKAppID();
        loginInfo.userID    = getUserId();
        loginInfo.userSig   = getUserSign();

        String nickname = getNickname();
        // A null or empty nickname falls back to the user ID, so nickname "" with ID "u1" gives
        // userName "u1".
        loginInfo.userName  = TextUtils.isEmpty(nickname) ? getUserId() : nickname;
        loginInfo.userAvatar = getUserAvatar();

        MLVBLiveRoom.sharedInstance(RxTool.getContext()).login(loginInfo, loginResultCallback);
    }
}
