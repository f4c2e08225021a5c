/*
 * Opens MyOrderAct from MyFrag for a click that passes checkSingleClick and checkLogin(). The
 * tracking call sits outside the guarded block, so every click is reported.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.MyOrderAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragSetEventListeners2(private val frag: MyFrag) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick {
            if (frag.checkLogin()) {
                // Passes nav_index 0 as an intent extra, while MyFragSetEventListeners3Lambda1
                // opens the same screen with 1.
                AnkoInternals.internalStartActivity(frag.requireActivity(), MyOrderAct::class.java, arrayOf("nav_index" to 0))
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
