/*
 * Click listener for the sign-in entry on the home fragment: it passes a HomeFragSignInAction to
 * checkSingleClick, then reports the click through SensorsDataAutoTrackHelper.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class HomeFragSignInClickListener(val frag: HomeFrag) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick(HomeFragSignInAction(this))
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
