/*
 * Opens the payment-method dialog for the loaded order. On each click it rebuilds the activity's
 * mCustomOrderInfoBean from the order detail, then hands it to mPayMethodDialog.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.bean.CustomOrderInfoBean
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class PayMethodClickListener(private val act: GoodsOrderDetailAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            //选择支付
            val data = act.mViewModel.mGoodsOrderDetailLiveData.value
            // When no detail has loaded, mCustomOrderInfoBean keeps its earlier value, which is
            // still passed to the dialog.
            data?.data?.apply {
                // Fixed values are "Order" and an empty last argument. The id, cost, status and
                // trade_no come from the loaded order.
                act.mCustomOrderInfoBean =
                    CustomOrderInfoBean(id, cost, status, "Order", trade_no, "")
            }

            act.mPayMethodDialog.dialogShow(act.mCustomOrderInfoBean)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
