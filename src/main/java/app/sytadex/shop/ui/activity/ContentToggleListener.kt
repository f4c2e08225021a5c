/*
 * Shows or hides the mRelContent panel inside the held view when clicked: inside checkSingleClick,
 * a GONE panel gets the activity's show animation, and any other panel gets its hide animation.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import android.widget.RelativeLayout
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ContentToggleListener(private val act: VipCenterAct, private val v: View) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick() {
            // Only GONE counts as hidden, so an INVISIBLE panel takes the hide branch.
            if (v.findViewById<RelativeLayout>(R.id.mRelContent).visibility == View.GONE)
                act.addVisAnima(v.findViewById<RelativeLayout>(R.id.mRelContent))
            else
                act.addGoneAnima(v.findViewById<RelativeLayout>(R.id.mRelContent))

        }
        // This call sits outside the checkSingleClick block, so it runs on every click whether or
        // not the block does.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
