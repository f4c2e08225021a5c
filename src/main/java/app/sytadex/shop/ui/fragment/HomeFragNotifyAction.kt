/*
 * Opens NotifyAct from the home fragment only when checkLogin returns true; otherwise the action
 * does nothing.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.NotifyAct
import org.jetbrains.anko.support.v4.startActivity

class HomeFragNotifyAction(private val listener: HomeFragNotifyClickListener) : Function0<Unit> {
    override fun invoke() {
        if (listener.frag.checkLogin()) listener.frag.startActivity<NotifyAct>()
    }
}
