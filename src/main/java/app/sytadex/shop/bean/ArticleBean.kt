/*
 * Holds one article's fields, plus a nested image type, as data classes that both implement
 * Serializable so that an article and its image list can be serialized together.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * The generated equals and hashCode use every constructor property, including the var ones, so
 * changing fields such as collections or thumbs changes an instance's hash.
 */
data class ArticleBean(
    val article_type: Int, var collections: Int, val comments: Int,
    val created_at: String, val created_at_friendly: String, val html: String,
    val id: Int, val images: List<Image>?, val nickname: String,
    val parent_id: Int, val serial: String, val status: Int,
    var thumbs: String, val title: String, val updated_at: String,
    val photo: String, val content: String, val updated_at_friendly: String,
    val video: String, val video_cover: String,
    val video_cover_w: Int, val video_cover_h: Int,
    val user_id: Int, val views: Int,
    val article_refuse_reason_id: Int, val checker_id: Int, val collected: Boolean, val poster_img: String,
    var goods_collections: Int, val share_url: String,var circle_name: String,var circle_url: String,
    val is_my:Boolean,//是否是我的号

    var user_collection_id: Int,//用户收藏的id
    var width: Int,
    var height: Int,
    var path: String?,

    var has_thumbs:Boolean

): Serializable {
    /**
     * Image has to stay Serializable because instances in the images list are serialized with
     * their article.
     */
    data class Image (val id: Int, val url: String, val width: Int , val height: Int) :
        Serializable
}
