package app.sytadex.shop.application

/**
 * Fixed addresses of the app's web pages.
 */
object Constant {
    /** The goods share page; callers add goods_id, invite and share_id to its query. */
    const val SHARE_GOODS_URL = "https://www.shop.example/share_pages/goods.html"
}
