/*
 * Click listener for MyFrag2 that opens CollectGoodsAct without extras, then tracks the click.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.CollectGoodsAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

internal class MyFrag2SetEventListeners17(private val frag: MyFrag2) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        view.checkSingleClick{
            // The launch goes through the activity the fragment is attached to at click time, and
            // requireActivity throws if there is none.
            frag.requireActivity().startActivity<CollectGoodsAct>()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
