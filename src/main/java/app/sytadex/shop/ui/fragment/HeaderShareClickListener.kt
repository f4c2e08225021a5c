/*
 * Handles the home header's share entry. Two tracking events are logged on every accepted tap
 * before the code chooses where to go.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.event.ChangeNavEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.ShareActivityAct
import app.sytadex.shop.utils.AdJustUtils
import app.sytadex.shop.utils.GAUtils
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

internal class HeaderShareClickListener(private val frag: HomeFrag) : View.OnClickListener {

    override fun onClick(v: View) {
        v.checkSingleClick {
            AdJustUtils.setAdEvent("t5o2vk")
            GAUtils.setAdEvent("page_view_host")
            // For country code "CN" the tap posts ChangeNavEvent(2) to switch the main navigation,
            // with no login needed. For any other code, ShareActivityAct opens only after
            // checkLogin() succeeds.
            if (MyApp.mCountryCode == "CN")
                EventBus.getDefault().post(ChangeNavEvent(2))
            else {
                if (frag.checkLogin()) {
                    frag.requireActivity().startActivity<ShareActivityAct>()
                }
            }
        }
    }
}
