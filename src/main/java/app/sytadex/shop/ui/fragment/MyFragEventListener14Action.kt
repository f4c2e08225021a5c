/*
 * Opens CollectGoodsAct from frag's activity, but only when frag.checkLogin() returns true for
 * this click.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.CollectGoodsAct
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragEventListener14Action(
        private val listener: MyFragEventListener14
): Function0<Unit> {
    override fun invoke() {
        if (listener.frag.checkLogin()) {
            // No intent extras are sent because the pair array is empty.
            AnkoInternals.internalStartActivity(listener.frag.requireActivity(), CollectGoodsAct::class.java, arrayOf<Pair<String, Any?>>())
        }
    }
}
