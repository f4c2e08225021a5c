package app.sytadex.shop.lvb.bean;

/**
 * An audience member of a live room, as the room lists or reports it: IM id, and the name and
 * avatar shown to others.
 */
public class AudienceInfo {
    public String userID;
    public String userName;
    public String userAvatar;
}
