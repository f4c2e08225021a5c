package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

class GoodsDetailVipClickListener(private val act: GoodsDetailAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            // There is no login check here, unlike cart and service. A "normal"-role user (or one
            // not logged in) first sees the join hint with the chosen SKU's member price; members
            // go to VipCenterAct.
            if (MyApp.mRole == "normal" || MyApp.mRole.isEmpty()) act.mJoinVipHintDialog.show(act.mChooseSkuBean)
            else act.startActivity<VipCenterAct>()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
