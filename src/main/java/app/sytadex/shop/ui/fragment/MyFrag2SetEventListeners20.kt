/*
 * Click listener for MyFrag2 that opens FansListAct with "type" fixed at 0, the same launch that
 * MyFrag2SetEventListeners19 makes.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.FansListAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

internal class MyFrag2SetEventListeners20(private val frag: MyFrag2) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick{
            frag.requireActivity().startActivity<FansListAct>("type" to 0)
        }
        // Tracks every click through the Sensors helper, whether or not checkSingleClick runs the
        // launch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
