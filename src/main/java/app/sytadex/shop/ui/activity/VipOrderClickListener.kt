/*
 * Same flow as the other vip listener: vipType becomes 0 before creatVipOrder is called with "vip"
 * inside checkSingleClick, and the analytics report follows outside that block.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class VipOrderClickListener(private val act: VipCenterAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick() {
            act.vipType = 0
            act.mViewModel.creatVipOrder("vip")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
