/*
 * Immutable comment record that nests its replies in a list beside a separate reply_amount count.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Serializing this class also needs each Reply in replies to be Serializable.
 */
data class ReplyNew(
    val content: String,
    val created_at: String,
    val id: Int,
    val is_author: Boolean,
    val nickname: String,
    val photo: String,
    val replies: List<Reply>,
    val reply_amount: Int,
    val user_id: Int
) :Serializable
