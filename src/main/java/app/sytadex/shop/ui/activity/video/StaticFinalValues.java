/*
 * Intent extra keys shared by the cover picker and its caller.
 */
package app.sytadex.shop.ui.activity.video;

public class StaticFinalValues {

    //选择的时间 宏
    public static final String CUT_TIME = "cut_time";
    public static final String SELECT_TIME = "select_time";

}
