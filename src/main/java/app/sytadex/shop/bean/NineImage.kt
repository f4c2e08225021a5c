/*
 * Describes one grid media entry by id and URL, flagged as either video or image.
 */
package app.sytadex.shop.bean

data class NineImage(
    val id: Int,
    val url: String,
    val video: Boolean //是否是视频
)
