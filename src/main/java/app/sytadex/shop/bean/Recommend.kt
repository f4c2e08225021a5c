/*
 * Holds one recommended post with its author, image and type fields, and can be serialized whole.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Only collected and collections are var, so they can change after construction.
 */
data class Recommend(
    var collected: Boolean,
    var collections: String,
    val id: Int,
    val image: Image,
    val nickname: String,
    val photo: String,
    val post_type: String,
    val record_type: String,
    val title: String,
    val user_id: String
): Serializable
