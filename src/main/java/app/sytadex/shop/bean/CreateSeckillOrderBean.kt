/*
 * Immutable order record whose cost and timestamps stay strings as supplied; Serializable allows
 * Java object serialization of instances.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class CreateSeckillOrderBean(
    val address_id: Int,
    val bets: Int,
    val cost: String,
    val created_at: String,
    val created_at_friendly: String,
    val id: Int,
    val lucky_goods_id: Int,
    val order_class: String,
    val status: String,
    val trade_no: String,
    val updated_at: String,
    val updated_at_friendly: String,
    val user_id: Int
) : Serializable{
    /**
     * Hand-written replacement for the generated toString; a constructor field added later must be
     * added here too, or it won't appear.
     */
    override fun toString(): String {
        return "CreateSeckillOrderBean(address_id=$address_id, bets=$bets, cost=$cost, created_at=$created_at, created_at_friendly=$created_at_friendly, id=$id, lucky_goods_id=$lucky_goods_id, order_class=$order_class, status=$status, trade_no=$trade_no, updated_at=$updated_at, updated_at_friendly=$updated_at_friendly, user_id=$user_id)"
    }
}
