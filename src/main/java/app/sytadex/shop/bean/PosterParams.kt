/*
 * Pairs a poster URL with a user URL, both plain strings, compared by value.
 */
package app.sytadex.shop.bean

data class PosterParams(
    val poster_url: String,
    val user_url: String
)
