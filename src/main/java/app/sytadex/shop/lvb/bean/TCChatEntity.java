package app.sytadex.shop.lvb.bean;

/**
 * One line of the live room's chat list. type 0 is a text or tip line, 1 a member join/leave
 * notice; user_id is the sender's IM id ("user_" + id), used to open the sender's card.
 */
public class TCChatEntity {
    private String senderName;
    private String content;
    private int type;
    private String user_id;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
