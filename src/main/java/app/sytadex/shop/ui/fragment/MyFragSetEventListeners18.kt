/*
 * Handles clicks on a view in MyFrag by running the private onClick1 through checkSingleClick,
 * then always reporting the click to the Sensors Data tracker.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class MyFragSetEventListeners18(private val frag: MyFrag) : View.OnClickListener {
    private fun onClick1() {
    }

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick(::onClick1)
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
