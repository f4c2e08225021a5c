/*
 * Hands each click to checkSingleClick along with a new MyFragEventListener17Action built around
 * this listener.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick

internal class MyFragEventListener17(
        val frag: MyFrag
): View.OnClickListener {
    override fun onClick(view: View) {
        checkSingleClick(view, MyFragEventListener17Action(this))
    }
}
