/*
 * Wraps a single serial string in a Serializable value holder.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class SerialNumBean(
    val serial: String
):Serializable
