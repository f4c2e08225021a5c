/*
 * Describes one collected record as a serializable data class: its wrapped ArticleBean, ids,
 * record type and timestamps.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class CollectArticleBean(
    val created_at: String,
    val created_at_friendly: String,
    val id: Int,
    val record: ArticleBean,
    val record_id: Int,
    val record_type: String,
    val updated_at: String,
    val updated_at_friendly: String,
    val user_id: Int
) : Serializable
