/*
 * Holds one reply's content, author and target, and can be serialized whole.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * parentId is the only var and has a default, so callers may omit it.
 */
data class Reply(
    val content: String,
    val created_at: String,
    val id: Int,
    val is_author: Boolean,
    val nickname: String,
    val photo: String,
    val reply_to: String,
    val user_id: Int,
    var parentId :String=""
): Serializable
