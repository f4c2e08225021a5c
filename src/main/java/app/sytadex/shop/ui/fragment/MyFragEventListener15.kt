/*
 * Routes each click through checkSingleClick with a fresh MyFragEventListener15Action that holds
 * this listener.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick

internal class MyFragEventListener15(
        val frag: MyFrag
): View.OnClickListener {
    override fun onClick(view: View) {
        checkSingleClick(view, MyFragEventListener15Action(this))
    }
}
