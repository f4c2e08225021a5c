/*
 * On click, starts EstimatedAct from the host activity of the given MyFrag2 with no extras, and
 * records the click with Sensors Analytics.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.EstimatedAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

//预估购物金
class MyFrag2SetEventListeners24    constructor(private val frag: MyFrag2):  View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            frag.requireActivity().startActivity<EstimatedAct>()
        }
        // This call comes after checkSingleClick and does not depend on it, so tracking happens on
        // every click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


}
