/*
 * Routes each click through checkSingleClick with an OpenNotifyAction built around this listener.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick

internal class OpenNotifyListener(
        val frag: MyFrag
): View.OnClickListener {
    override fun onClick(view: View) {
        checkSingleClick(view, OpenNotifyAction(this))
    }
}
