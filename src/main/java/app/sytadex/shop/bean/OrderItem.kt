/*
 * Holds one line of an order as an immutable value: the goods, quantities, timestamps, images,
 * spec pairs and several prices, each price kept as a string. It and its nested spec type
 * implement Serializable so a whole item can pass through Java serialization.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every constructor field; counts and ids are Int
 * while every price is a String, so arithmetic needs parsing first.
 */
data class OrderItem(val amount: Int,
                     val cost: String,
                     val created_at: String,
                     val created_at_friendly: String,
                     val goods_id: Int,
                     val has_comment: Boolean,
                     val id: Int,
                     val images: List<String>,
                     val is_bat: Boolean,
                     val my_price: String,
                     val name: String,
                     val order_item_id: Int,
                     val original_price: String,
                     val price: String,
                     val quality_benefit: String,
                     val quality_price: String,
                     val save_money: String,
                     val score_usd: String,
                     val sell_amount: Int,
                     val specs: List<Spec>,
                     val store_amount: Int,
                     val strategy_benefit: String,
                     val strategy_price: String,
                     val supply_price: String,
                     val updated_at: String,
                     val updated_at_friendly: String,
                     val vip_benefit: String,
                     val vip_price: String,
                     val weight: String,
                     val order_item_status: String,
                     val order_item_status_display: String,
                     val order_item_type: Int) : Serializable {
    /**
     * Must itself be Serializable, because serializing an OrderItem also serializes each element
     * of specs.
     */
    data class Spec(val name: String,
                    val value: String) : Serializable
}
