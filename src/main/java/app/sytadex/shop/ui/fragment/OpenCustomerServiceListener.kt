/*
 * Starts CustomerServiceAct with no extras from the activity hosting the given MyFrag2 on click,
 * and tracks every click.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.CustomerServiceAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

//客服中心
class OpenCustomerServiceListener    constructor(private val frag: MyFrag2):  View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            // The fragment must still be attached, because requireActivity throws
            // IllegalStateException otherwise.
            frag.requireActivity().startActivity<CustomerServiceAct>()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


}
