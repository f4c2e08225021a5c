/*
 * Holds one room snapshot: every field has a getter, and is_attention is the only field with a
 * setter. Because the class is Serializable, the whole snapshot, including the LiveFan list, can
 * be passed between screens as one object.
 */
package app.sytadex.shop.lvb.bean;

import java.io.Serializable;
import java.util.List;

import app.sytadex.shop.bean.LiveFan;

/**
 * An anchor's live room as seen by one viewer (GET live_attrs/get_user_info): the stream or
 * recording to play, the room's gates (password, members only) and the viewer's relation to the
 * anchor. status 1 means the anchor is live.
 */
public class LiveUserInfo implements Serializable {
    private String id;
    private int status;
    private String room_id;
    private String play_url;
    private String push_id;
    private String group;
    /**
     * appId is an int here, while LoginInfo keeps its app id as a long.
     */
    private int appId;
    private String field_id;
    private String nickname;
    private String photo;
    private String cover;
    private String subject;
    private String share_url;
    /**
     * audiences is a long count. fans and gift, by contrast, arrive as strings.
     */
    private long audiences;
    private int live_type;
    private boolean is_attention;
    private boolean encrypted;
    private boolean only_member;
    private boolean taught;
    private boolean isBlack;
    /**
     * fans and gift are strings, so parse them before doing any arithmetic.
     */
    private String fans;
    private String gift;
    private List<LiveFan> list;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getPush_id() {
        return push_id;
    }

    public String getGroup() {
        return group;
    }

    public int getAppId() {
        return appId;
    }

    public String getField_id() {
        return field_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCover() {
        return cover;
    }

    public String getSubject() {
        return subject;
    }

    public String getShare_url() {
        return share_url;
    }

    public long getAudiences() {
        return audiences;
    }

    public int getLive_type() {
        return live_type;
    }

    public boolean isIs_attention() {
        return is_attention;
    }

    /**
     * This lets a follow or unfollow update the held copy without fetching the room again.
     */
    public void setIs_attention(boolean is_attention) {
        this.is_attention = is_attention;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isOnly_member() {
        return only_member;
    }

    public boolean isTaught() {
        return taught;
    }

    /**
     * The getter is named isBlack(), unlike the isIs_ pattern that isIs_attention uses.
     */
    public boolean isBlack() {
        return isBlack;
    }

    public String getFans() {
        return fans;
    }

    public String getGift() {
        return gift;
    }

    public List<LiveFan> getList() {
        return list;
    }
}
