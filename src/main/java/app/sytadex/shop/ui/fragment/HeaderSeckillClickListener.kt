/*
 * Opens SeckillAct from the home header without any login check. One AdJustUtils event and one
 * GAUtils event are sent on each accepted tap, before the screen starts.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.SeckillAct
import app.sytadex.shop.utils.AdJustUtils
import app.sytadex.shop.utils.GAUtils
import org.jetbrains.anko.startActivity

internal class HeaderSeckillClickListener(private val frag: HomeFrag) : View.OnClickListener {

    override fun onClick(v: View) {
        v.checkSingleClick {
            AdJustUtils.setAdEvent("1c527l")
            GAUtils.setAdEvent("page_view_luck")
            frag.requireActivity().startActivity<SeckillAct>()
        }
    }
}
