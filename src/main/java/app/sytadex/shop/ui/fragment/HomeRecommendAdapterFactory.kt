/*
 * Returns a new ArticleAdapter, built with true, each time it is invoked.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.ui.adapter.ArticleAdapter

internal object HomeRecommendAdapterFactory : () -> ArticleAdapter {

    override fun invoke(): ArticleAdapter {
        return ArticleAdapter(true)
    }
}
