package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.PersonalDataAct
import org.jetbrains.anko.internals.AnkoInternals

internal class OpenProfileAction(
        private val listener: OpenProfileListener
): Function0<Unit> {
    override fun invoke() {
        // Same guard and target as MyFragEventListener11Action, 12Action and 13Action. The empty
        // pair array adds no extras.
        if (listener.frag.checkLogin()) {
            AnkoInternals.internalStartActivity(listener.frag.requireActivity(), PersonalDataAct::class.java, arrayOf<Pair<String, Any?>>())
        }
    }
}
