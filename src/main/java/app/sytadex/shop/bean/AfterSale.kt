/*
 * Holds one after-sale record as immutable strings: exchange, return and refund details, a return
 * address and a list of spec entries, all serializable together.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Prices, amounts and left_seconds are kept as strings, so any arithmetic needs parsing first.
 */
data class AfterSale(
    val apply_time: String,
    val back_address: BackAddress,
    val exchange1_logistics_company: String,
    val exchange1_logistics_no: String,
    val exchange_reason: String,
    val id: String,
    val image: String,
    val name: String,
    val price: String,
    val amount: String,
    val logistics_company: String,
    val logistics_no: String,
    val order_created_at: String,
    val spec_infos: List<SpecInfo>,
    val status: String,
    val return_reason: String,
    val return_money: String,
    val return_logistics_company: String,
    val return_logistics_no: String,
    val refund_reason: String,
    val refund_money: String,
    val left_seconds: String,
    val trade_no: String
) : Serializable {
    /**
     * Must stay Serializable, since serializing an AfterSale also serializes back_address.
     */
    data class BackAddress(
        val address: String,
        val mobile: String,
        val name: String
    ) : Serializable

    /**
     * Must stay Serializable, since every entry of spec_infos is serialized with its parent.
     */
    data class SpecInfo(
        val id: String,
        val name: String,
        val value: String
    ) : Serializable
}
