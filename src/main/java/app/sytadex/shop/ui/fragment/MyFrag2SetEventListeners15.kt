/*
 * Click listener for MyFrag2 that opens MyWalletAct2 without extras inside the checkSingleClick
 * block and tracks the click afterwards.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.MyWalletAct2
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

internal class MyFrag2SetEventListeners15(private val frag: MyFrag2) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick{
            frag.requireActivity().startActivity<MyWalletAct2>()
        }
        // Tracking runs after the block is handed to checkSingleClick and is not gated by it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
