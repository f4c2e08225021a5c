package app.sytadex.shop.lvb.bean;

/**
 * A user in a live room: IM id ("user_" + id), name, avatar, and the total value of the gifts
 * sent, by which the audience row is ordered.
 */
public class TCSimpleUserInfo {
    public String userid;
    public String nickname;
    public String avatar;
    public double total_gift;

    public TCSimpleUserInfo(String userid, String nickname, String avatar) {
        this.userid = userid;
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
