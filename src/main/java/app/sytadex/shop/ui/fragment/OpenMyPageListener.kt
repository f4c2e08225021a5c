/*
 * Opens UserPagerAct for the id in the fragment's mMyInfo by building the extras in a run block
 * and spreading them into startActivity, then tracks the click.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.UserPagerAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.jetbrains.anko.startActivity

/**
 * 个人主页
 */
class OpenMyPageListener    constructor(private val frag: MyFrag2) :View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick {
            val pairs = run {
                // mMyInfo is read once at click time. A null value makes the "id" extra the string
                // "null", and an id of 7 becomes "7".
                var  infor  = frag.mMyInfo
                arrayOf("id" to (infor?.id).toString())
            }
            frag.requireActivity().startActivity<UserPagerAct>(*pairs)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
