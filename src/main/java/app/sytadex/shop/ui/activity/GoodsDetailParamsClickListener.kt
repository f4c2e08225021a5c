/*
 * Shows act.mChooseGoodsParamsDialog with argument 0, where GoodsDetailParamsAltClickListener
 * passes 1, and does nothing until mGoodsDetailBeanV2 is non-null. Tracking runs regardless.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class GoodsDetailParamsClickListener(private val act: GoodsDetailAct) : View.OnClickListener{
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            if (act.mGoodsDetailBeanV2 != null)act.mChooseGoodsParamsDialog.showDialog(0)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
