package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.PersonalDataAct
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragEventListener10Action(
        private val listener: MyFragEventListener10
): Function0<Unit> {
    override fun invoke() {
        // Same guard and target as the 11, 12 and 13 actions. The empty pair array adds no extras.
        if (listener.frag.checkLogin()) {
            AnkoInternals.internalStartActivity(listener.frag.requireActivity(), PersonalDataAct::class.java, arrayOf<Pair<String, Any?>>())
        }
    }
}
