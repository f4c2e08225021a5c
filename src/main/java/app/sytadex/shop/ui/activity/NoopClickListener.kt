/*
 * Click listener whose checkSingleClick body is empty, so a click does nothing beyond being
 * reported to analytics afterwards.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

object NoopClickListener : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick() {
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
