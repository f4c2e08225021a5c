/*
 * Click listener on MyFrag: each tap hands a new MyFragSetEventListeners3Lambda1 to
 * checkSingleClick and then reports the tap to analytics.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class MyFragSetEventListeners3(val frag: MyFrag) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick(MyFragSetEventListeners3Lambda1(this))
        // This sits outside the checkSingleClick block, so it runs on every tap whether or not the
        // action runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
