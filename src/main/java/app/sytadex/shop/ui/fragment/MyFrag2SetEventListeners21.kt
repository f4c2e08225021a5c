/*
 * Opens FeedbackAct with no extras from the host activity of the given MyFrag2 on click, then
 * reports the click to Sensors Analytics.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.FeedbackAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

//意见反馈
class MyFrag2SetEventListeners21    constructor(private val frag: MyFrag2):  View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            frag.requireActivity().startActivity<FeedbackAct>()
        }
        // This call is outside the checkSingleClick lambda, so every click is tracked even when
        // the lambda does not run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


}
