/*
 * Opens NotifyAct from frag's activity when frag.checkLogin() returns true. The empty pair array
 * adds no intent extras.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.NotifyAct
import org.jetbrains.anko.internals.AnkoInternals

internal class OpenNotifyAction(
        private val listener: OpenNotifyListener
): Function0<Unit> {
    override fun invoke() {
        if (listener.frag.checkLogin()) {
            AnkoInternals.internalStartActivity(listener.frag.requireActivity(), NotifyAct::class.java, arrayOf<Pair<String, Any?>>())
        }
    }
}
