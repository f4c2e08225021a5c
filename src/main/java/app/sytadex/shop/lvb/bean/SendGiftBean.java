/*
 * Has no logic of its own except the ordering in compareTo and the copy in clone. Every getter and
 * setter marked @Override belongs to GiftIdentify. The gift column works through those methods,
 * using gift and user ids to combine rows and the refresh time to order them. The four display
 * fields below have no @Override and serve only for display and the room's JSON.
 */
package app.sytadex.shop.lvb.bean;

import com.zhangyf.gift.bean.GiftIdentify;

/**
 * A gift sent in a live room, as shown in the RewardLayout gift column and as sent to the room in
 * JSON (its getter names are the keys: giftImg, giftName, theGiftId, theSendGiftSize, theUserId,
 * userAvatar, userName). Rows of the same gift from the same user combine; theGiftCount keeps the
 * running combo total.
 */
public class SendGiftBean implements GiftIdentify, Cloneable {
    private int theGiftId;
    private int theUserId;
    /**
     * theGiftCount and theSendGiftSize are separate fields; setting one leaves the other
     * unchanged.
     */
    private int theGiftCount;
    private int theSendGiftSize;
    private long theGiftStay;
    private long theLatestRefreshTime;
    private int theCurrentIndex;
    private String giftImg;
    private String giftName;
    private String userAvatar;
    private String userName;

    @Override
    public int getTheGiftId() {
        return theGiftId;
    }

    @Override
    public void setTheGiftId(int theGiftId) {
        this.theGiftId = theGiftId;
    }

    @Override
    public int getTheUserId() {
        return theUserId;
    }

    @Override
    public void setTheUserId(int theUserId) {
        this.theUserId = theUserId;
    }

    @Override
    public int getTheGiftCount() {
        return theGiftCount;
    }

    @Override
    public void setTheGiftCount(int theGiftCount) {
        this.theGiftCount = theGiftCount;
    }

    @Override
    public int getTheSendGiftSize() {
        return theSendGiftSize;
    }

    @Override
    public void setTheSendGiftSize(int theSendGiftSize) {
        this.theSendGiftSize = theSendGiftSize;
    }

    @Override
    public long getTheGiftStay() {
        return theGiftStay;
    }

    @Override
    public void setTheGiftStay(long theGiftStay) {
        this.theGiftStay = theGiftStay;
    }

    @Override
    public long getTheLatestRefreshTime() {
        return theLatestRefreshTime;
    }

    @Override
    public void setTheLatestRefreshTime(long theLatestRefreshTime) {
        this.theLatestRefreshTime = theLatestRefreshTime;
    }

    @Override
    public int getTheCurrentIndex() {
        return theCurrentIndex;
    }

    @Override
    public void setTheCurrentIndex(int theCurrentIndex) {
        this.theCurrentIndex = theCurrentIndex;
    }

    /**
     * These display getters are not part of GiftIdentify, so the gift column's logic never reads
     * them.
     */
    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** Older refreshes first. */
    @Override
    public int compareTo(GiftIdentify other) {
        // Long.compare avoids the overflow that subtracting two longs could cause. For example,
        // 1000 against 2000 gives a negative result, so an ascending sort puts the older refresh
        // first.
        return Long.compare(theLatestRefreshTime, other.getTheLatestRefreshTime());
    }

    @Override
    public SendGiftBean clone() throws CloneNotSupportedException {
        // super.clone copies each field. Since every field is a primitive or an immutable String,
        // changing the copy never changes the original. Because the class implements Cloneable,
        // the declared exception cannot actually occur.
        return (SendGiftBean) super.clone();
    }
}
