/*
 * Opens UserPagerAct for the id held in the fragment's mMyInfo, then tracks the click.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.UserPagerAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

/**
 * 点击头像
 */
class MyFrag2SetEventListeners5    constructor(private val frag: MyFrag2) :View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            // The id is passed as a String under "id". For example, id 42 gives "42", while a null
            // mMyInfo gives the text "null" rather than leaving the extra out.
            frag.requireActivity().startActivity<UserPagerAct>("id" to (frag.mMyInfo?.id).toString())
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
