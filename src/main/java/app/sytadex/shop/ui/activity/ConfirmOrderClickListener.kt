/*
 * Handles the confirm-receipt button by reusing the activity's shared mConfirmDialog. Each click
 * installs a new confirm callback, then shows the dialog and sets its text colour and message.
 * Confirming sends confirmReceive with MyApp.mToken and the activity's orderBean id.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ConfirmOrderClickListener(private val act: GoodsOrderDetailAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            //确认收货
            act.mConfirmDialog.setOnConfirmListener {
                // orderBean must be non-null when the user confirms, because !! throws otherwise.
                act.mViewModel.confirmReceive(MyApp.mToken, act.orderBean!!.id)
            }
            with(act.mConfirmDialog) {
                // The dialog is shown first, and the colour and message are set on it afterwards.
                show()
                setConfirmTextCol(ContextCompat.getColor(act, R.color.title_black))
                setMsg(act.getString(R.string.confirm_pay_method))
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
