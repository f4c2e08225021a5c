/*
 * Serializable holder for a set of string payment parameters; the field `package` needs backticks
 * because package is a Kotlin keyword.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class WxPayParamsBean(
    val appid: String,
    val attach: String,
    val noncestr: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
) :Serializable
