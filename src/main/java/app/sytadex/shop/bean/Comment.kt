/*
 * Carries comment text, creation time and nickname as immutable strings.
 */
package app.sytadex.shop.bean

data class Comment(
    val content: String,
    val created_at: String,
    val nickname: String
)
