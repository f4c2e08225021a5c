/*
 * Click listener for MyFrag2 that opens MissionAct with the fragment's mMyInfo as the "bean"
 * extra, then tracks the click.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.MissionAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

internal class MyFrag2SetEventListeners2(private val frag: MyFrag2) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick{
            // mMyInfo is read at the moment of the click, so the extra carries the fragment's
            // current value.
            frag.requireActivity().startActivity<MissionAct>("bean" to frag.mMyInfo)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
