/*
 * Starts PersonalDataAct from frag's activity when frag.checkLogin() returns true; otherwise the
 * click has no effect.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.PersonalDataAct
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragEventListener11Action(
        private val listener: MyFragEventListener11
): Function0<Unit> {
    override fun invoke() {
        if (listener.frag.checkLogin()) {
            // The empty pair array puts no extras on the intent.
            AnkoInternals.internalStartActivity(listener.frag.requireActivity(), PersonalDataAct::class.java, arrayOf<Pair<String, Any?>>())
        }
    }
}
