/*
 * Routes each click through checkSingleClick with a fresh MyFragEventListener13Action that holds
 * this listener.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick

internal class MyFragEventListener13(
        val frag: MyFrag
): View.OnClickListener {
    override fun onClick(view: View) {
        checkSingleClick(view, MyFragEventListener13Action(this))
    }
}
