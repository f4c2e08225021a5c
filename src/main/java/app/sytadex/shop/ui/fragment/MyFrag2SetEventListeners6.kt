/*
 * Opens MyOrderAct at tab index 0 on click, but only when frag.checkLogin() returns true; the
 * click is tracked either way.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.MyOrderAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

//查看全部
class MyFrag2SetEventListeners6    constructor(private val frag: MyFrag2):  View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            // A "nav_index" of 0 selects the first tab, while MyFrag2SetEventListeners7 passes 1
            // instead. If checkLogin returns false, nothing is started here.
            if (frag.checkLogin()) frag.requireActivity().startActivity<MyOrderAct>("nav_index" to 0)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


}
