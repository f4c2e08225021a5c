// Stand-in for RewardLayout (com.zhangyf.gift, not served by any registry): only the members this app calls, written from its callers.
package com.zhangyf.gift.bean;

/**
 * What a gift bean shown in a RewardLayout provides (the app's SendGiftBean implements it). The layout reads
 * getTheGiftStay() (how long a gift row stays, in ms) and writes setTheLatestRefreshTime()/setTheCurrentIndex().
 */
public interface GiftIdentify extends Comparable<GiftIdentify> {
    int getTheGiftId();

    void setTheGiftId(int giftId);

    int getTheUserId();

    void setTheUserId(int userId);

    int getTheGiftCount();

    void setTheGiftCount(int giftCount);

    int getTheSendGiftSize();

    void setTheSendGiftSize(int size);

    long getTheGiftStay();

    void setTheGiftStay(long stay);

    long getTheLatestRefreshTime();

    void setTheLatestRefreshTime(long time);

    int getTheCurrentIndex();

    void setTheCurrentIndex(int index);
}
