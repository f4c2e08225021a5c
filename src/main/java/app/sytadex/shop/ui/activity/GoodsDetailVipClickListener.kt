package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

class GoodsDetailVipClickListener(private val act: GoodsDetailAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            // There is no login check here, unlike cart and service, so VipCenterAct opens for any
            // user.
            act.startActivity<VipCenterAct>()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
