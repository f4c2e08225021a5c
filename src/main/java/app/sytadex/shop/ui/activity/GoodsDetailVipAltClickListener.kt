/*
 * Opens VipCenterAct with no login, role or loaded-data check, unlike the cart and service
 * listeners. The Sensors Data track follows outside the checkSingleClick block.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

class GoodsDetailVipAltClickListener(private val act: GoodsDetailAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            act.startActivity<VipCenterAct>()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
