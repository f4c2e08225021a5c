/*
 * Click listener for a MyFrag view: each click goes to checkSingleClick with a MyFragClick3Action
 * wrapping this listener, and is then reported to Sensors analytics.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class MyFragClick3 constructor(val frag: MyFrag) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        checkSingleClick(v, MyFragClick3Action(this))
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
