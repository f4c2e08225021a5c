/*
 * Immutable order record with cost, status and timestamps kept as strings, serializable through
 * Java object serialization.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class CreateVipOrderBean(
    val created_at: String,
    val updated_at: String,
    val status: String,
    val cost: String,
    val order_class: String,
    val trade_no: String,
    val id: Int,
    val user_id: Int
): Serializable {
    /**
     * Lists all eight constructor fields in declared order; keep it in step with the constructor.
     */
    override fun toString(): String {
        return "CreateVipOrderBean(created_at=$created_at, updated_at=$updated_at, status=$status, cost=$cost, order_class=$order_class, trade_no=$trade_no, id=$id, user_id=$user_id)"
    }
}
