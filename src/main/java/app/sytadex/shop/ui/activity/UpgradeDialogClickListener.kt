/*
 * Shows the activity's mUpgradeVipDialog from inside checkSingleClick; the analytics report sits
 * outside that block, so it runs on every click whether or not the dialog is shown.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class UpgradeDialogClickListener(private val act: VipCenterAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick() {
            act.mUpgradeVipDialog.show()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
