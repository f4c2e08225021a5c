/*
 * Toggles the goods' collected state from the detail screen after a login check. The selected flag
 * of the mTvCollect view chooses between removing and adding the item through act.mViewModel.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ext.checkSingleClick
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class GoodsDetailCollectClickListener(private val act: GoodsDetailAct) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            if (act.checkLogin()) {
                act.findViewById<TextView>(R.id.mTvCollect).run {
                    // isSelected is only read here, never changed, and each branch does nothing
                    // until mGoodsDetailBeanV2 has loaded.
                    if (isSelected) {
                        if (act.mGoodsDetailBeanV2 != null){
                            act.mViewModel.cancelFollow(act.mGoodsId, "CountrySpu")
                        }
                    } else {
                        if (act.mGoodsDetailBeanV2 != null){
                            // addCollect takes the token first and the goods id last, unlike
                            // cancelFollow's id-then-type order.
                            act.mViewModel.addCollect(MyApp.mToken, "CountrySpu", act.mGoodsId)
                        }
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
