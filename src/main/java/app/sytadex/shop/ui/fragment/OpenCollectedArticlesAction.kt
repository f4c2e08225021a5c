/*
 * Action built for each tap by OpenCollectedArticlesListener; it opens CollectArticleAct from
 * MyFrag's activity.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.activity.CollectArticleAct
import org.jetbrains.anko.internals.AnkoInternals

internal class OpenCollectedArticlesAction(
        private val listener: OpenCollectedArticlesListener
): Function0<Unit> {
    override fun invoke() {
        // This matches MyFragEventListener17Action and opens CollectArticleAct only after
        // checkLogin passes.
        if (listener.frag.checkLogin()) {
            // The extras array is empty, so CollectArticleAct gets no extras; requireActivity
            // throws if the fragment is detached.
            AnkoInternals.internalStartActivity(listener.frag.requireActivity(), CollectArticleAct::class.java, arrayOf<Pair<String, Any?>>())
        }
    }
}
