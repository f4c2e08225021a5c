/*
 * Opens VipCenterAct with no extras from the activity hosting the given MyFrag2 when the view is
 * clicked, and tracks the click.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.VipCenterAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

//会员中心
class MyFrag2SetEventListeners23    constructor(private val frag: MyFrag2):  View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            // requireActivity throws IllegalStateException if the fragment is detached when the
            // lambda runs.
            frag.requireActivity().startActivity<VipCenterAct>()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


}
