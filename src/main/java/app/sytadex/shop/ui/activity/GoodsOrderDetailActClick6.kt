/*
 * Click listener bound to a GoodsOrderDetailAct: it runs the tapped view through the single-click
 * check, then always reports the click to the SensorsData tracker.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class GoodsOrderDetailActClick6(private val act: GoodsOrderDetailAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        act.run {
            v?.checkSingleClick {
            }
        }
        // The click is tracked on every call, whether or not the single-click check let it
        // through.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
