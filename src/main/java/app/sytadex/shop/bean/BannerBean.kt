/*
 * Describes one banner with its image, title, url, banner type, page and linked record id, and can
 * be written to an object stream.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class BannerBean(
        val banner_type: Int,
        val created_at: String,
        val id: Int,
        val image: String,
        val page: Int,
        val record_id: Int,
        val title: String,
        val updated_at: String,
        val url: String
) : Serializable
