/*
 * Holds a pre-order summary as immutable data: a top-level bean with totals and a list of orders,
 * each order with its items, and each item with its specs. Every level implements Serializable, so
 * the whole tree can go through Java serialization as long as the List instances passed in are
 * serializable too.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Money, score and fee values are Strings, so the caller must parse them before doing any
 * arithmetic.
 */
data class PreOrderBean(
    val orders: List<Order>,
    val score: String,
    val score_money: String,
    val total_cost: String,
    val total_save_money: String,
    val vip_reward: Boolean,
    val deliver_fee: String,
    val money_balance: String
) : Serializable {
    /**
     * One order has a single supplier_id and its own cost, savings and score values, kept apart
     * from the bean-level totals.
     */
    data class Order(
        val items: List<Item>,
        val order_cost: String,
        val order_save: String,
        val score: String,
        val score_money: String,
        val supplier_id: Int,
        val vip_reward: Boolean
    ) : Serializable {
        /**
         * Of the count fields, amount, sell_amount and store_amount are Ints, while every price
         * and benefit stays a String.
         */
        data class Item(
            val amount: Int,
            val cost: String,
            val created_at: String,
            val created_at_friendly: String,
            val goods_id: Int,
            val id: Int,
            val images: List<String>,
            val is_bat: Boolean,
            val my_price: String,
            val name: String,
            val original_price: String,
            val price: String,
            val quality_benefit: String,
            val quality_price: String,
            val save_money: String,
            val score: String,
            val score_money: String,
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
            val weight: String
        ) : Serializable {
            /**
             * A name/value pair, and an item's specs list may hold any number of these, including
             * none.
             */
            data class Spec(
                val name: String,
                val value: String
            ) : Serializable
        }
    }
}
