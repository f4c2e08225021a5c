/*
 * Click listener for MyFrag2 that opens CoinBalanceAct with mMyInfo as the "bean" extra.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.CoinBalanceAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

internal class MyFrag2SetEventListeners13(private val frag: MyFrag2) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick{
            // mMyInfo is read when the click fires, not when the listener is built;
            // requireActivity throws if the fragment is detached.
            frag.requireActivity().startActivity<CoinBalanceAct>("bean" to frag.mMyInfo)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
