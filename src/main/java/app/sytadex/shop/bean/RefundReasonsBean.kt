/*
 * Holds one refund reason; is_select is the only var, so selection can be toggled in place.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class RefundReasonsBean(
    val created_at: String,
    val deleted: Boolean,
    val id: Int,
    val reason: String,
    val updated_at: String,
    var is_select:Boolean //本地属性，是否选中
): Serializable
