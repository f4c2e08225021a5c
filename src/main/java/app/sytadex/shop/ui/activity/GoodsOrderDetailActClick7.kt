/*
 * Click listener for the order detail screen that opens CustomerServiceAct when a tap passes the
 * single-click check, then reports the click to the SensorsData tracker.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

class GoodsOrderDetailActClick7(private val act: GoodsOrderDetailAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Running inside act makes the activity the receiver, so startActivity launches from the
        // order detail screen.
        act.run {
            v?.checkSingleClick {
                startActivity<CustomerServiceAct>()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
