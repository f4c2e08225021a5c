/*
 * Likes an article for the fragment held by a HomeFragChildClickListener, only when checkLogin()
 * passes. It stores the position first, then asks the view model to add an "Article" like.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ArticleBean
import kotlin.jvm.internal.Ref

internal class LikeAction(private val listener: HomeFragChildClickListener,
                          private val position: Int,
                          private val bean: Ref.ObjectRef<*>) : () -> Unit {
    override fun invoke() {
        if (listener.frag.checkLogin()) {
            listener.frag.setLikeBeanIndex(position)
            // bean is an untyped Ref, so its element must be an ArticleBean here.
            listener.frag.mViewModel.addLike(MyApp.mToken, "Article", (bean.element as ArticleBean).id)
        }
    }
}
