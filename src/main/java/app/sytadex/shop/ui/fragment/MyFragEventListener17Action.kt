/*
 * Opens CollectArticleAct from frag's activity only when frag.checkLogin() returns true for the
 * click.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.CollectArticleAct
import org.jetbrains.anko.internals.AnkoInternals

internal class MyFragEventListener17Action(
        private val listener: MyFragEventListener17
): Function0<Unit> {
    override fun invoke() {
        if (listener.frag.checkLogin()) {
            // The empty pair array means no intent extras.
            AnkoInternals.internalStartActivity(listener.frag.requireActivity(), CollectArticleAct::class.java, arrayOf<Pair<String, Any?>>())
        }
    }
}
