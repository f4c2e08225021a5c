/*
 * Follows the same flow as the view-all listener but passes "nav_index" 1, so MyOrderAct opens on
 * its second tab, and only after frag.checkLogin() returns true.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.MyOrderAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

//我的订单，第二个标签页
class MyFrag2SetEventListeners7    constructor(private val frag: MyFrag2):  View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            if (frag.checkLogin()) frag.requireActivity().startActivity<MyOrderAct>("nav_index" to 1)
        }
        // The click is tracked even when checkLogin fails, because this call is outside the
        // lambda.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


}
