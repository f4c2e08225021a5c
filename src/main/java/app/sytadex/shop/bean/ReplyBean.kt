/*
 * Immutable reply record; implementing Serializable lets an instance be written whole through Java
 * serialization.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * parent_id is typed Any, so readers must check its runtime type before use.
 */
data class ReplyBean(
    val comment_id: Int,
    val content: String,
    val created_at: String,
    val id: Int,
    val images: List<String>,
    val nickname: String,
    val parent_id: Any,
    val photo: String,
    val show_with_comment: Boolean,
    val updated_at: String,
    val user_id: Int
):Serializable
