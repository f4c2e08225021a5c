/*
 * Holds one post entry with its author, media, tagged goods and comments.
 */
package app.sytadex.shop.bean

/**
 * Only the collect fields, comment count and two recommend flags are mutable; the flags default to
 * false when omitted.
 */
data class ItemFolllow(
    var collected: Boolean,
    var collections: String,
    var comments: Int,
    val created_at: String,
    val comment_list: List<Comment>,
    val goods: List<Good>,
    val id: Int,
    val images: List<String>,
    val location_name: String,
    val nickname: String,
    val photo: String,
    val post_tag: String,
    val post_type: String,
    val record_type: String,
    val shares: String,
    val title: String,
    val user_id: Int,
    val video: String,
    var isFirstRecommend: Boolean = false,
    var isRecommend: Boolean = false
)
