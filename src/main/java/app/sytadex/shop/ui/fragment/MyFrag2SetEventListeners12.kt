/*
 * Click listener bound to a MyFrag2; each click opens MoneyBalanceAct through the fragment's
 * activity and passes mMyInfo as the "bean" extra.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.MoneyBalanceAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

internal class MyFrag2SetEventListeners12(private val frag: MyFrag2) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick{
            frag.requireActivity().startActivity<MoneyBalanceAct>("bean" to frag.mMyInfo)
        }
        // This call sits outside the checkSingleClick block, so every click is tracked whatever
        // that check decides.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
