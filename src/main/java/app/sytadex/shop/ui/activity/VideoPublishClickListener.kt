package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Publishes the recorded video through checkSingleClick, then reports the tap to analytics click
 * tracking.
 */
class VideoPublishClickListener(val activity: CameraAct) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick(PublishVideoAction(this))
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
