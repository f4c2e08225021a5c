/*
 * Starts an svip purchase by setting the activity's vipType to 1 and calling creatVipOrder with
 * "svip" inside checkSingleClick; the analytics report follows outside that block.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class SvipOrderClickListener(private val act: VipCenterAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick() {
            act.vipType = 1
            act.mViewModel.creatVipOrder("svip")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
