/*
 * On a view click, MyFrag opens MyOrderAct with nav_index 4 if checkLogin returns true, and the
 * click is then sent to Sensors analytics.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.MyOrderAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragOrderNav4 constructor(private val frag: MyFrag) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        checkSingleClick(v) {
            // The login check runs inside the checkSingleClick block, so it is evaluated only when
            // that block is invoked.
            if (frag.checkLogin()) {
                AnkoInternals.internalStartActivity(frag.requireActivity(), MyOrderAct::class.java, arrayOf("nav_index" to 4))
            }
        }
        // Tracking happens after the block, whether or not the order screen was opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
