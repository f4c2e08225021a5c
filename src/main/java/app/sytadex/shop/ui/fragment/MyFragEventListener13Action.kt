/*
 * Opens PersonalDataAct only when frag.checkLogin() returns true; a false result leaves the click
 * without effect.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.PersonalDataAct
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragEventListener13Action(
        private val listener: MyFragEventListener13
): Function0<Unit> {
    override fun invoke() {
        // frag is read back through the listener, so the action keeps no reference of its own.
        if (listener.frag.checkLogin()) {
            AnkoInternals.internalStartActivity(listener.frag.requireActivity(), PersonalDataAct::class.java, arrayOf<Pair<String, Any?>>())
        }
    }
}
