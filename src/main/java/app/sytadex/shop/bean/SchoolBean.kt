/*
 * Models a named entry holding a list of child items, each carrying titles, media links, cover
 * dimensions and a view count.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class SchoolBean(
    val children: List<Children>,
    val created_at: String,
    val id: String,
    val name: String
):Serializable{
    /**
     * Also Serializable, because serializing the outer object writes every element of its children
     * list.
     */
    data class Children(
        val business_school_id: String,
        val created_at: String,
        val html_url: String,
        val id: String,
        val image: String,
        val title: String,
        val views: Int,
        val video:String,
        val video_cover: String,
        val video_cover_w: Int,
        val video_cover_h: Int
    ):Serializable
}
