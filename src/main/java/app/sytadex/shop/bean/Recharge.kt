/*
 * One recharge record: amount, status, trade number, owner id, and timestamps in raw and friendly
 * form.
 */
package app.sytadex.shop.bean

data class Recharge(
    val amount: String,
    val created_at: String,
    val created_at_friendly: String,
    val id: Int,
    val order_class: String,
    val pay_plat: Any,
    val pay_plat_id: Any,
    val pay_type: Any,
    val status: String,
    val trade_no: String,
    val updated_at: String,
    val updated_at_friendly: String,
    val user_id: Int
)
