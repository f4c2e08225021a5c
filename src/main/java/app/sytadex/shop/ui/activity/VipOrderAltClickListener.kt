/*
 * Requests a regular vip order: inside checkSingleClick it sets the activity's vipType to 0 and
 * then asks the view model to create a "vip" order, and every click is reported to analytics.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class VipOrderAltClickListener(private val act: VipCenterAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick() {
            act.vipType = 0
            act.mViewModel.creatVipOrder("vip")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
