/*
 * Shows act.mChooseGoodsParamsDialog with argument 1 once mGoodsDetailBeanV2 is non-null. The
 * Sensors Data click track runs on every click, loaded or not.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class GoodsDetailParamsAltClickListener(private val act: GoodsDetailAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            if (act.mGoodsDetailBeanV2 != null)act.mChooseGoodsParamsDialog.showDialog(1)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
