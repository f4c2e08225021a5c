/*
 * Opens MyConcernAct from MyFrag, with no intent extras, when a click passes checkSingleClick and
 * frag.checkLogin() returns true. The click is reported to the Sensors Data tracker afterwards
 * even when no screen opens.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.MyConcernAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragSetEventListeners19(private val frag: MyFrag) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            if (frag.checkLogin()) {
                AnkoInternals.internalStartActivity(frag.requireActivity(), MyConcernAct::class.java, arrayOf())
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
