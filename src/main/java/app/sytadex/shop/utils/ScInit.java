/*
 * Starts the Sensors Analytics SDK with its server URL, automatic tracking of clicks, app start
 * and end and screen views, and logging enabled. Events are uploaded in batches.
 */
package app.sytadex.shop.utils;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class ScInit {

    public static void init (Context context) {
        final SAConfigOptions saConfigOptions = new SAConfigOptions("https://analytics.example/sa?project=default&token=YOUR_SENSORS_TOKEN");
        // 打开自动采集, 并指定追踪哪些 AutoTrack 事件
        saConfigOptions.setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_CLICK
                | SensorsAnalyticsAutoTrackEventType.APP_START
                | SensorsAnalyticsAutoTrackEventType.APP_END
                | SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN)
                .enableLog(true);
        // 进行线上部署时，建议设置较大的缓存条数和入库时间
        saConfigOptions.setFlushBulkSize(50);
        // Events go out once 50 are cached or after 60 * 1000 = 60000 ms, one minute.
        saConfigOptions.setFlushInterval(60 * 1000);
        // Extends page-view tracking to fragments as well as activities.
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
    }
}
