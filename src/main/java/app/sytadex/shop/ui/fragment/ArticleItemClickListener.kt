/*
 * Opens the article detail screen when a row in a home article list is tapped, passing the item's
 * id as "article_id". The row position is stored on HomeFrag first, and the screen is started from
 * the fragment so its result comes back there.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.PostDetailAct
import app.sytadex.shop.utils.ActResConst
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.intentFor

internal class ArticleItemClickListener(private val frag: HomeFrag) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        view.checkSingleClick {
            // Every item in this adapter must be an ArticleBean, or the cast throws.
            val bean = adapter.getItem(position) as ArticleBean
            // The index is stored before the detail screen opens, so it is set when request REQUEST_REFRESH_POST
            // returns.
            frag.setLikeBeanIndex(position)
            frag.startActivityForResult(frag.requireActivity().intentFor<PostDetailAct>("article_id" to bean.id), ActResConst.REQUEST_REFRESH_POST)
        }
    }
}
