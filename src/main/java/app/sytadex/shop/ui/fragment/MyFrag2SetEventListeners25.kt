/*
 * Launches RecommendVipAct with no extras from the activity hosting the given MyFrag2 on click,
 * then reports the click for analytics.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.RecommendVipAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

//推荐有奖
class MyFrag2SetEventListeners25    constructor(private val frag: MyFrag2):  View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            // Anko's startActivity builds the Intent for RecommendVipAct and starts it from the
            // fragment's activity.
            frag.requireActivity().startActivity<RecommendVipAct>()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


}
