/*
 * Click listener on MyFrag that opens MyOrderAct with nav_index 2 only when frag.checkLogin()
 * returns true, and then records the click with Sensors analytics.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.MyOrderAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragOrderNav2 constructor(private val frag: MyFrag) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        checkSingleClick(v) {
            // When checkLogin returns false, nothing is started here, but the click is still
            // tracked below.
            if (frag.checkLogin()) {
                AnkoInternals.internalStartActivity(frag.requireActivity(), MyOrderAct::class.java, arrayOf("nav_index" to 2))
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
