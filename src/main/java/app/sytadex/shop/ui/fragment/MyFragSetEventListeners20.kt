/*
 * Routes a guarded click in MyFrag by the user's role. After checkSingleClick and checkLogin(), a
 * "normal" role opens VipGoodAct, and any other role posts ChangeNavEvent(2) on the default
 * EventBus instead of starting a screen. Tracking runs for every click.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.VipGoodAct
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.greenrobot.eventbus.EventBus
import app.sytadex.shop.event.ChangeNavEvent
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragSetEventListeners20(private val frag: MyFrag) : View.OnClickListener {
    private fun onClick1() {
        if (frag.checkLogin()) {
            // When mUserInfoBean is null nothing happens, even for a logged-in user.
            frag.mUserInfoBean?.let {
                if (it.role == "normal") {
                    AnkoInternals.internalStartActivity(frag.requireActivity(), VipGoodAct::class.java, arrayOf())
                } else {
                    EventBus.getDefault().post(ChangeNavEvent(2))
                }
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        v.checkSingleClick(::onClick1)
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
