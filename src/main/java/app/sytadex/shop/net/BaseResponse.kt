/*
 * Common server envelope whose rt_code BaseObserver checks.
 */
package app.sytadex.shop.net

import java.io.Serializable

data class BaseResponse<out T>(
    val data: T,
    val msg: String,
    val rt_code: Int,
    val success: Boolean
) : Serializable
