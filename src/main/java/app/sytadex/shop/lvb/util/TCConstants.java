/*
 * Holds shared constants and has no behaviour: three levels set to 9, string keys, a text type of
 * 0, command codes 1 to 6, room type codes 1 to 3 and member enter and exit codes 1 and 2.
 */
package app.sytadex.shop.lvb.util;

public class TCConstants {

    // 美颜等级
    public static final int BEAUTY_LEVEL = 9;
    // 美白等级
    public static final int WHITE_LEVEL = 9;

    /**
     * These keys are matched by their text, so changing a value breaks any code reading data
     * stored under the old one.
     */
    public static final String PUSHER_ID = "pusher_id";
    public static final String PUSHER_NAME = "pusher_name";
    public static final String PUSHER_AVATAR = "pusher_avatar";
    public static final String MEMBER_COUNT = "member_count";
    public static final String ROOM_TITLE = "room_title";
    public static final String COVER_PIC = "cover_pic";
    public static final String PLAY_URL = "play_url";
    public static final String GROUP_ID = "group_id";
    public static final String SHARE_URL = "share_url";
    public static final String ACTIVITY_RESULT = "activity_result";
    public static final int TEXT_TYPE = 0;
    public static final int RUDDINESS_LEVEL = 9;

    /**
     * Command codes 1 to 6 are all distinct, and a new code needs an unused number.
     */
    public static final int IMCMD_PAILN_TEXT = 1;
    public static final int IMCMD_ENTER_LIVE = 2;
    public static final int IMCMD_EXIT_LIVE = 3;
    public static final int IMCMD_GIFT_LIVE = 4;
    public static final int IMCMD_STOP_LIVE = 5;
    public static final int IMCMD_CLEAR_SCREEN = 6;


    // 直播间类型
    public static final int LIVE_WORKING = 1;   // 正在直播
    public static final int LIVE_NORMAL = 2;
    public static final int LIVE_SALE = 3;

    /**
     * The values 1 and 2 repeat the room type codes, so they only make sense inside their own
     * group.
     */
    public static final int MEMBER_ENTER = 1;
    public static final int MEMBER_EXIT = 2;

}
