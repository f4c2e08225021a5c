/*
 * Holds one order, its items, each item's spec entries and its delivery address as plain data;
 * every nested type is Serializable too, so the whole order can go through Java serialization.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Money amounts are strings, and only actual_cost and cost can be reassigned after construction.
 */
data class OrderBean(
    val goods_cost: String,
    var actual_cost: String,
    var cost: String,
    val id: Int,
    val order_items: List<OrderItem>,
    val pending_money: String,
    val status: String,
    val trade_no: String,
    val deliver_fee: String,
    val tax: String,
    val coupon_save: String,
    val money_balance: String,
    val created_at: String,
    val logistics_no: String,
    val logistics_company_name: String,
    val address: Address
) : Serializable {
    /**
     * Must stay Serializable, or serializing the enclosing order fails.
     */
    data class OrderItem(
        val amount: Int,
        val id: Int,
        val status: String,
        val image: String,
        val name: String,
        val price: String,
        val refund_money: String,
        val spec_infos: List<SpecInfo>
    ): Serializable

    data class SpecInfo(
        val id: Int,
        val name: String,
        val value: String
    ): Serializable

    data class Address(
        val id: String,
        val name: String,
        val mobile: String,
        val address: String
    ): Serializable
}
