/*
 * Click listener for MyFrag2 that opens MyConcernAct without extras and then tracks the click for
 * analytics.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.MyConcernAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

internal class MyFrag2SetEventListeners18(private val frag: MyFrag2) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick{
            frag.requireActivity().startActivity<MyConcernAct>()
        }
        // Called for every click, whether or not checkSingleClick runs the launch block.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
