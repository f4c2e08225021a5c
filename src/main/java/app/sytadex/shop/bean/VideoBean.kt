/*
 * Holds one post's text, media, linked goods, comments and author details as a list item whose
 * view type is the mutable type field, so one class can serve several list layouts.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class VideoBean(
    var type: Int = 0,
    var collected: Boolean,
    var collections: String,
    val comment_list: List<Comment>,
    var comments: String,
    val content: String,
    val created_at: String,
    val goods: List<Good>,
    val id: String,
    val images: List<ImageVideo>,
    var is_idol: Boolean,
    val location_name: String,
    val nickname: String,
    val photo: String,
    val post_tag: String,
    val post_type: String,
    val refers: List<Refer>,
    val shares: String,
    val title: String,
    val user_id: Int,
    val video: String,
    val video_cover: String
) : MultiItemEntity {
    // Empty item carrying only the list item type
    constructor(type: Int) : this(
        type, false, "", ArrayList(), "", "", "", ArrayList(), "", ArrayList(),
        false, "", "", "", "", "", ArrayList(), "", "", 0, "", ""
    )

    /**
     * Hands the stored type to the multi-type adapter as its view type; the primary constructor
     * defaults it to 0.
     */
    override fun getItemType(): Int {
        return type
    }
}
