/*
 * Click listener for MyFrag2 that opens FansListAct with the extra "type" set to 0, then tracks
 * the click.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.FansListAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

internal class MyFrag2SetEventListeners19(private val frag: MyFrag2) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick{
            // The 0 is a fixed Int, and Anko's startActivity puts it into the intent as an Int
            // extra.
            frag.requireActivity().startActivity<FansListAct>("type" to 0)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
