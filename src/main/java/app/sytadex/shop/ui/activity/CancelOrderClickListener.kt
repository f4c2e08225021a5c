/*
 * Lets the user cancel an order from the order detail screen after confirming in a yes/no alert.
 * The order comes from the detail LiveData on the activity's view model, and the cancel request is
 * sent with MyApp.mToken.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.alert

class CancelOrderClickListener(private val act: GoodsOrderDetailAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            //取消订单
            val data = act.mViewModel.mGoodsOrderDetailLiveData.value
            // If the detail LiveData has no value yet, or its data field is null, no alert
            // appears. Inside apply, id is the loaded order's id.
            data?.data?.apply {
                act.alert(
                    messageResource = R.string.hint_cancel_order,
                    titleResource = R.string.orders
                ) {
                    positiveButton(R.string.yes) {
                        // Only the yes button sends the request. The no handler is empty.
                        act.mViewModel.cancelOrder(MyApp.mToken, id)
                    }
                    negativeButton(R.string.no) {
                    }
                }.show()
            }
        }
        // Called after checkSingleClick returns, whether or not its block ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
