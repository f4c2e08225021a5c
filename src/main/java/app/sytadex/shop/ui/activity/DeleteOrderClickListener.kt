package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Delete button of the order detail; the action is handed to checkSingleClick.
 */
class DeleteOrderClickListener(val act: GoodsOrderDetailAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        //删除订单
        v.checkSingleClick(DeleteOrderAction(this))
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
