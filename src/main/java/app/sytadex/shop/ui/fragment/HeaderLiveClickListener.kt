/*
 * Opens the live broadcast screen from the home header. checkSingleClick wraps the launch, with no
 * login check or tracking event.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.LiveBroadcastAct
import org.jetbrains.anko.startActivity

internal class HeaderLiveClickListener(private val frag: HomeFrag) : View.OnClickListener {

    override fun onClick(v: View) {
        v.checkSingleClick {
            frag.requireActivity().startActivity<LiveBroadcastAct>()
        }
    }
}
