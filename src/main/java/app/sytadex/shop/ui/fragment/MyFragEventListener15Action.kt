/*
 * Opens CollectGoodsAct, like MyFragEventListener14Action, only when frag.checkLogin() returns
 * true; otherwise nothing happens.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.CollectGoodsAct
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragEventListener15Action(
        private val listener: MyFragEventListener15
): Function0<Unit> {
    override fun invoke() {
        if (listener.frag.checkLogin()) {
            // The empty pair array adds no extras.
            AnkoInternals.internalStartActivity(listener.frag.requireActivity(), CollectGoodsAct::class.java, arrayOf<Pair<String, Any?>>())
        }
    }
}
