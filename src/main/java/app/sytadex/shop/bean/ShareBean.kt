/*
 * Holds the title, text, URL and image strings for one share.
 */
package app.sytadex.shop.bean

data class ShareBean(
    val share_title: String,
    val share_info: String,
    val share_url: String,
    val share_img: String
)
