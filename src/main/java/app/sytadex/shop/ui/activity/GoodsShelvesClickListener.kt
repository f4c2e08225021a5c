/*
 * Handles a click by passing an OpenGoodsShelvesAction to checkSingleClick on the clicked view. It
 * then reports the click to the analytics tracker, whatever checkSingleClick decided.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class GoodsShelvesClickListener(val activity: CameraAct) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick(OpenGoodsShelvesAction(this))
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
