package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.CollectArticleAct
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragEventListener16Action(
        private val listener: MyFragEventListener16
): Function0<Unit> {
    override fun invoke() {
        // This matches the 17 action and opens CollectArticleAct only after checkLogin passes.
        if (listener.frag.checkLogin()) {
            AnkoInternals.internalStartActivity(listener.frag.requireActivity(), CollectArticleAct::class.java, arrayOf<Pair<String, Any?>>())
        }
    }
}
