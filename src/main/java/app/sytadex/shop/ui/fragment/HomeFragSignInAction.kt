/*
 * Opens SignInAct from the home fragment only when checkLogin returns true; otherwise the action
 * does nothing.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.SignInAct
import org.jetbrains.anko.support.v4.startActivity

class HomeFragSignInAction(private val listener: HomeFragSignInClickListener) : Function0<Unit> {
    override fun invoke() {
        if (listener.frag.checkLogin()) listener.frag.startActivity<SignInAct>()
    }
}
