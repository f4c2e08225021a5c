/*
 * Opens CartActivity from a GoodsDetailAct click, but only when act.checkLogin() returns true
 * inside the checkSingleClick block.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

class GoodsDetailCartClickListener(private val act: GoodsDetailAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            if (act.checkLogin()){
                act.startActivity<CartActivity>()
            }
        }
        // This sits outside the checkSingleClick block, so the click is tracked even when the
        // login check stops navigation.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
