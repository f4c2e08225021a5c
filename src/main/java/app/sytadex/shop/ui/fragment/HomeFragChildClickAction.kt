package app.sytadex.shop.ui.fragment

import app.sytadex.shop.bean.ArticleBean

/**
 * Like tapped on a post row of the home feed (StaggeredAdapter's mTvNum): logged-in users like a
 * post they have not liked yet; the row index is kept so the answer updates that row.
 */
class HomeFragChildClickAction(
    private val listener: HomeFragChildClickListener,
    private val position: Int,
    private val bean: ArticleBean
) : () -> Unit {
    override fun invoke() {
        val frag = listener.frag
        if (frag.checkLogin() && !bean.has_thumbs) {
            frag.setLikeBeanIndex(position)
            frag.addLike(bean.id)
        }
    }
}
