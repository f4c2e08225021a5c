/*
 * Serializable record for a category: id, name, image and two string timestamps.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class ArticleCategoryBean(
        val created_at: String,
        val id: Int,
        val image: String,
        val name: String,
        val updated_at: String
) : Serializable
