/*
 * Holds an order's ids, amounts as strings, status and timestamps.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * pay_at is typed Any, so serializing succeeds only if its runtime value is serializable.
 */
data class CreateOrderBean(
    val address_id: Int,
    val created_at: String,
    val deliver_fee: String,
    val goods_cost: String,
    val cost: String,
    val id: Int,
    val order_class: String,
    val pay_at: Any,
    val status: String,
    val trade_no: String,
    val updated_at: String,
    val user_id: Int
) : Serializable{

}
