/*
 * Pairs an article type's name and value with a mutable selection flag that starts false.
 */
package app.sytadex.shop.bean

data class ArticleType(
    val name: String,
    val value: String,
    var isSelect: Boolean = false
)
