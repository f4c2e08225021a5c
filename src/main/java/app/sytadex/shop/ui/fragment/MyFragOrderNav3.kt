/*
 * Opens MyOrderAct with nav_index 3 from MyFrag when a view is clicked and checkLogin returns
 * true; the click is then reported to Sensors analytics.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.MyOrderAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragOrderNav3 constructor(private val frag: MyFrag) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        checkSingleClick(v) {
            if (frag.checkLogin()) {
                // Anko builds an intent with nav_index as an Int extra and starts it plainly,
                // requesting no result, unlike the login listeners.
                AnkoInternals.internalStartActivity(frag.requireActivity(), MyOrderAct::class.java, arrayOf("nav_index" to 3))
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
