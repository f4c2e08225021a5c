/*
 * Immutable value holding an integer id with url and full_url strings; unlike Image it is not
 * Serializable.
 */
package app.sytadex.shop.bean

data class ImageVideo(val full_url: String, val id: Int, val url: String)
