/*
 * Opens HelpGoodAct from the home fragment with a translated title and a web address built from
 * MyApp.mToken and the language parameter for the fragment's activity.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.application.MyApp
import app.sytadex.shop.R
import app.sytadex.shop.ui.activity.HelpGoodAct
import app.sytadex.shop.utils.language.LanguagesManager
import org.jetbrains.anko.support.v4.startActivity

class HomeFragHelpGoodAction(private val listener: HomeFragHelpGoodClickListener) : Function0<Unit> {
    override fun invoke() {
        // requireActivity throws IllegalStateException if the fragment is not attached when this
        // action runs.
        listener.frag.startActivity<HelpGoodAct>("web_title" to listener.frag.getString(R.string.help_good_title),
            "web_url" to "https://www.shop.example/help_goods/index?session_token=" + "${MyApp.mToken}"+"&lang="+ LanguagesManager.getLanguageParams(
                listener.frag.requireActivity()
            ))
    }
}
