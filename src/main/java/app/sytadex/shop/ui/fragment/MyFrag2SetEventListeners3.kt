/*
 * On click, opens SettingAct from the host activity of the given MyFrag2, passing it the
 * fragment's mMyInfo value, then tracks the click.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.SettingAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

//设置
class MyFrag2SetEventListeners3    constructor(private val frag: MyFrag2):  View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            // mMyInfo is read when the click is handled, not when this listener is built, so
            // SettingAct gets the latest value under "bean".
            val pairs = arrayOf("bean" to frag.mMyInfo)
            frag.requireActivity().startActivity<SettingAct>(*pairs)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


}
