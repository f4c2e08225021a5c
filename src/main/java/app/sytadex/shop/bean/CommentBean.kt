/*
 * Holds one comment with its author details, attached images and nested replies; both it and
 * Images implement Serializable.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class CommentBean(
    val content: String,
    val created_at: String,
    val id: Int,
    val images: List<Images>,
    val nickname: String,
    val photo: String,
    val rank: Int,
    val is_author: Boolean,  // 是否为作者
    val record_id: Int,
    val record_type: String,
    val replies: Int,
    val reply_items: List<ReplyBean>,
    val updated_at: String,
    val user_id: Int,
    val reply_to: String,
) : Serializable {
    /**
     * Each attached image pairs an id with its url and is Serializable, since CommentBean holds a
     * list of them.
     */
    data class Images(
        val id: Int,
        val url: String
    ) : Serializable
}
