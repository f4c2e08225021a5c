/*
 * Holds one draft article as immutable values, with its images as a nested list of id and url
 * pairs.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class DraftBean(
    val article_type: Int,
    val collections: Int,
    val comments: Int,
    val created_at: String,
    val html: String,
    val id: Int,
    val images: List<Image>,
    val nickname: String,
    val parent_id: Any,
    val serial: String,
    val status: Int,
    val thumbs: Int,
    val title: String,
    val updated_at: String,
    val user_id: Int,
    val video: String,
    val views: Int,
    val content: String
) : Serializable{
    /**
     * Also Serializable, since the outer class's images list must serialize with it.
     */
    data class Image(
        val id: Int,
        val url: String
    ) : Serializable
}
