package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick

internal class MyFragEventListener11(
        val frag: MyFrag
): View.OnClickListener {
    /**
     * It wraps the action in checkSingleClick, exactly like OpenProfileListener, rather than
     * running it directly.
     */
    override fun onClick(view: View) {
        checkSingleClick(view, MyFragEventListener11Action(this))
    }
}
