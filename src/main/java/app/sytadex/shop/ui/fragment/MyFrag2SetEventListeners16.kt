/*
 * Click listener for MyFrag2 that sets the fragment's isAuth flag, reruns its initLogic, then
 * tracks the click.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class MyFrag2SetEventListeners16(private val frag: MyFrag2) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick{
            // isAuth is set first, so initLogic sees true when it runs.
            frag.isAuth=true;frag.initLogic()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
