package app.sytadex.shop.lvb.bean

import java.io.Serializable

/**
 * A user on the anchor's live black list (GET live_black_lists/list); user_id is what
 * live_black_lists/remove takes.
 */
data class BlackList(
    val user_id: String,
    val nickname: String,
    val photo: String
) : Serializable
