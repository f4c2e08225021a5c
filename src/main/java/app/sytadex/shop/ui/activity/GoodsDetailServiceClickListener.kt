/*
 * Sends a logged-in user from the goods detail screen to CustomerServiceAct. When act.checkLogin()
 * returns false nothing opens, but the click is still tracked.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

class GoodsDetailServiceClickListener(private val act: GoodsDetailAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            if (act.checkLogin()){
                act.startActivity<CustomerServiceAct>()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
