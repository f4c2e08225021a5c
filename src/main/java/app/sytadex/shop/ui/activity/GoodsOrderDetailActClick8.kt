/*
 * Click listener for the order detail screen that opens LogisticsInfoAct with the order data
 * currently held by the view model, then reports the click to the SensorsData tracker.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

class GoodsOrderDetailActClick8(private val act: GoodsOrderDetailAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        act.run {
            v?.checkSingleClick {
                // This reads the latest loaded value and does not wait for a load.
                val response = mViewModel.mGoodsOrderDetailLiveData.value
                // Nothing opens if no detail has arrived yet or its data is null.
                response?.data?.also {
                    startActivity<LogisticsInfoAct>("order_info" to it)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
