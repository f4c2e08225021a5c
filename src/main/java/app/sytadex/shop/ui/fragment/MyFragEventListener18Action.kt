/*
 * Opens MyConcernAct from frag's activity, reached through the MyFragEventListener18 it holds,
 * only when frag.checkLogin() returns true.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.MyConcernAct
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragEventListener18Action(
        private val listener: MyFragEventListener18
): Function0<Unit> {
    override fun invoke() {
        if (listener.frag.checkLogin()) {
            // No extras are passed.
            AnkoInternals.internalStartActivity(listener.frag.requireActivity(), MyConcernAct::class.java, arrayOf<Pair<String, Any?>>())
        }
    }
}
