package app.sytadex.shop.lvb.bean;

/**
 * What the live room logs in with: the IM app id, the user's IM id and signature, and the name
 * and avatar shown to others.
 */
public class LoginInfo {
    public long sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;
}
