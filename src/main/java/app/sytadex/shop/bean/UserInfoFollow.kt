package app.sytadex.shop.bean

import java.io.Serializable

/**
 * A user's public page header (GET users/info_for_post). The counts arrive as strings.
 * collected_him: the viewer follows this user; collected_me: this user follows the viewer.
 */
data class UserInfoFollow(
    val id: String,
    val nickname: String,
    val photo: String,
    val gender: String?,
    val post_collections: String,
    val fans: String,
    val idols: String,
    var collected_him: Boolean,
    val collected_me: Boolean
) : Serializable
