/*
 * Holds one year string with a linked list of published article entries, each carrying counters,
 * status codes, timestamps and a list of images. Every nested type implements Serializable, so the
 * whole graph can go through Java serialization together.
 */
package app.sytadex.shop.bean

import java.io.Serializable
import java.util.LinkedList

/**
 * Index access on the LinkedList walks the nodes, so iterating is cheaper than repeated get(i).
 */
class ArticlePublishBean(
        val items: LinkedList<Item>,
        val year: String
) : Serializable {
    /**
     * year is the only mutable field and defaults to an empty string, so it can be filled in per
     * item after construction.
     */
    data class Item(
            val article_refuse_reason_id: Any,
            val article_type: Int,
            val checker_id: Any,
            val circle_name: String,
            val circle_url: String,
            val collections: Int,
            val comments: Int,
            val created_at: String,
            val created_at_friendly: String,
            val goods_collections: Int,
            val id: Int,
            val images: List<Image>,
            val month: String,
            val multi_language_id: Any,
            val nickname: String,
            val parent_id: Int,
            val photo: String,
            val sequence: Int,
            val serial: String,
            val share_url: String,
            val status: Int,
            val thumbs: Int,
            val title: String,
            val updated_at: String,
            val updated_at_friendly: String,
            val user_id: Int,
            val views: Int,
            var year:String="",
            val video_cover: String
    ) : Serializable {
        /**
         * As a data class, two images are equal only when both id and url match.
         */
        data class Image(
                val id: Int,
                val url: String
        ) : Serializable

    }
}
