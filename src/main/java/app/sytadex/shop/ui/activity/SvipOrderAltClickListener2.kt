/*
 * Same flow as the other svip listeners: inside checkSingleClick, vipType becomes 1 before the
 * view model is asked for an "svip" order, then the click is reported to analytics.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class SvipOrderAltClickListener2(private val act: VipCenterAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick() {
            act.vipType = 1
            act.mViewModel.creatVipOrder("svip")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
