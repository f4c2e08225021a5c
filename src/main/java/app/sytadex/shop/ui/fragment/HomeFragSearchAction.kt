/*
 * Opens SearchInputAct from the home fragment, passing 0 under the key index.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.SearchInputAct
import org.jetbrains.anko.support.v4.startActivity

class HomeFragSearchAction(private val listener: HomeFragSearchClickListener) : Function0<Unit> {
    override fun invoke() {
        listener.frag.startActivity<SearchInputAct>("index" to 0)
    }
}
