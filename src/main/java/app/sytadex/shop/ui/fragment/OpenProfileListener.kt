/*
 * Hands each click to checkSingleClick with an OpenProfileAction that reads frag back through this
 * listener.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick

internal class OpenProfileListener(
        val frag: MyFrag
): View.OnClickListener {
    override fun onClick(view: View) {
        checkSingleClick(view, OpenProfileAction(this))
    }
}
