/*
 * Click listener for MyFrag2 that opens CouponsAct with no extras, then records the click through
 * the Sensors analytics helper.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.CouponsAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

internal class MyFrag2SetEventListeners14(private val frag: MyFrag2) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick{
            // Only the fragment's activity is used here, and requireActivity throws if the
            // fragment is no longer attached.
            frag.requireActivity().startActivity<CouponsAct>()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
