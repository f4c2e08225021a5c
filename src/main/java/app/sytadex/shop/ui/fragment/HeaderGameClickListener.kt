/*
 * Opens the in-app game page from the home header, but only when HomeFrag.checkLogin() returns
 * true. On any other result the tap does nothing here. Before launching, it sends one AdJustUtils
 * event and one GAUtils event.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.GameAct
import app.sytadex.shop.utils.AdJustUtils
import app.sytadex.shop.utils.GAUtils
import app.sytadex.shop.utils.language.LanguagesManager
import org.jetbrains.anko.startActivity

internal class HeaderGameClickListener(private val frag: HomeFrag) : View.OnClickListener {

    override fun onClick(v: View) {
        v.checkSingleClick {
            if (frag.checkLogin()) {
                AdJustUtils.setAdEvent("itmh41")
                GAUtils.setAdEvent("page_view_game")
                // The URL is built on each tap from MyApp's current token, country id and currency
                // and the activity's language parameter, so later changes to them show up on the
                // next tap.
                frag.requireActivity().startActivity<GameAct>("web_title" to frag.getString(R.string.game),
                        "web_url" to "https://www.shop-host.example/game/index?session_token=${MyApp.mToken}&lang=${LanguagesManager.getLanguageParams(frag.requireActivity())}&country_id=${MyApp.mCountryId}&currency_short=${MyApp.mCountryCoin}")
            }
        }
    }
}
