/*
 * Handles taps on the home header's article entry by opening RecommendArticleAct for a result.
 * checkSingleClick wraps the launch, and no login check or tracking event is made.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.RecommendArticleAct
import app.sytadex.shop.utils.ActResConst
import org.jetbrains.anko.intentFor

internal class HeaderArticleClickListener(private val frag: HomeFrag) : View.OnClickListener {

    override fun onClick(v: View) {
        v.checkSingleClick {
            // Started from the fragment, so HomeFrag's onActivityResult gets REQUEST_REFRESH_LIST.
            frag.startActivityForResult(frag.requireActivity().intentFor<RecommendArticleAct>(), ActResConst.REQUEST_REFRESH_LIST)
        }
    }
}
