package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.PersonalDataAct
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragEventListener12Action(
        private val listener: MyFragEventListener12
): Function0<Unit> {
    override fun invoke() {
        // This matches OpenProfileAction and starts PersonalDataAct with an empty extras array.
        if (listener.frag.checkLogin()) {
            AnkoInternals.internalStartActivity(listener.frag.requireActivity(), PersonalDataAct::class.java, arrayOf<Pair<String, Any?>>())
        }
    }
}
