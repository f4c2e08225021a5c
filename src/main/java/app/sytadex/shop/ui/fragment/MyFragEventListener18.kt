/*
 * Click listener on MyFrag that hands a fresh MyFragEventListener18Action to checkSingleClick on
 * every tap.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick

internal class MyFragEventListener18(
        val frag: MyFrag
): View.OnClickListener {
    override fun onClick(view: View) {
        checkSingleClick(view, MyFragEventListener18Action(this))
    }
}
