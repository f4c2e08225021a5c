/*
 * Wraps a single params string in a Serializable data class.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class AlipayParamsBean(
    val params:String
):Serializable
