/*
 * Immutable Serializable value holding an image url with its height and width.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class Image(val height: Int, val url: String, val width: Int) : Serializable
