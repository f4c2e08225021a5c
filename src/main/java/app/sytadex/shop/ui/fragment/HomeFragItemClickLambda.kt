/*
 * Runs when a home list article is tapped: it logs ad events for the first three positions, logs a
 * sales click with a one-based position, then opens ArticleDetailAct for a result.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.ui.activity.ArticleDetailAct
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.utils.AdJustUtils
import app.sytadex.shop.utils.FBUtils
import app.sytadex.shop.utils.GAUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.support.v4.startActivityForResult

internal class HomeFragItemClickLambda   (private val listener: HomeFragItemClickListener, private val adapter: BaseQuickAdapter<Any, BaseViewHolder>, private val position: Int) :
    Function0<Unit> {
    override fun invoke() {
        // The cast requires an ArticleBean at this position, or it throws ClassCastException.
        val bean = adapter.getItem(position) as ArticleBean

        // Only positions 0, 1 and 2 send AdJust and GA events; any other position skips this block
        // but still gets the FB log and the navigation below.
        when (position) {
            0 -> {
                AdJustUtils.setAdEvent("fk2ukz")
                GAUtils.setAdEvent("recommend1")
            }
            1 -> {
                AdJustUtils.setAdEvent("i1et1g")
                GAUtils.setAdEvent("recommend2")
            }
            2 -> {
                AdJustUtils.setAdEvent("1kxoxh")
                GAUtils.setAdEvent("recommend3")
            }
        }

        // FB gets position plus one, so the first item, position 0, is logged as 1.
        FBUtils.logSales_clickEvent(position + 1)
        // The result returns to the fragment under REQUEST_REFRESH_LIST.
        listener.frag.startActivityForResult<ArticleDetailAct>(ActResConst.REQUEST_REFRESH_LIST, "article_id" to bean.id)

    }
}
