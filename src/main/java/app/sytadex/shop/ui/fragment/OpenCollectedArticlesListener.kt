/*
 * Wraps each click in checkSingleClick with an OpenCollectedArticlesAction that reads frag back
 * through this listener.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick

internal class OpenCollectedArticlesListener(
        val frag: MyFrag
): View.OnClickListener {
    override fun onClick(view: View) {
        checkSingleClick(view, OpenCollectedArticlesAction(this))
    }
}
