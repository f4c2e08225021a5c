/*
 * Holds one after-sale record as an immutable value. The outer class carries amounts, fees,
 * logistics numbers, remarks and status as plain fields. It nests four value types: images, the
 * refund reason, the return reason and the purchased SKU. Every class implements
 * java.io.Serializable, so the whole tree can be written with Java object serialization.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property, and all
 * of them are declared non-null. Prices, fees and weight are Strings, so callers must parse them
 * before doing arithmetic.
 */
data class AfterSaleBean(
    val amount: Int,
    val apply_refund_time: String,
    val cost: String,
    val created_at: String,
    val created_at_friendly: String,
    val exchange1_logistics_company: String,
    val exchange1_logistics_no: String,
    val exchange_fee: String,
    val exchange_images: List<Image>,
    val exchange_reason_id: String,
    val exchange_refuse_remark: String,
    val exchange_remark: String,
    val has_comment: Boolean,
    val has_exchanged: Boolean,
    val id: Int,
    val logistics_company_id: String,
    val logistics_info_id: String,
    val logistics_no: String,
    val name: String,
    val order_id: Int,
    val price: String,
    val price_usd: String,
    val receive_at: String,
    val refund_images: List<Image>,
    val refund_reason: RefundReason,
    val refund_reason_id: Int,
    val refund_refuse_remark: String,
    val refund_remark: String,
    val return_fee: String,
    val return_images: List<Image>,
    val return_logistics_company: String,
    val return_logistics_no: String,
    val return_reason: ReturnReason,
    val return_reason_id: String,
    val return_refuse_remark: String,
    val return_remark: String,
    val sku: Sku,
    val sku_id: Int,
    val status: String,
    val supplier_address_id: String,
    val updated_at: String,
    val updated_at_friendly: String,
    val user_id: Int,
    val vip_reward: Boolean,
    val weight: String
):Serializable {
    /**
     * Must itself be Serializable, because serializing the outer object also writes each nested
     * object it references; a non-serializable member would make writing throw
     * NotSerializableException.
     */
    data class Image(
        val id: Int,
        val url: String
    ) : Serializable

    /**
     * Has the same fields as ReturnReason but is a separate type, so the two are not
     * interchangeable even though their shapes match.
     */
    data class RefundReason(
        val created_at: String,
        val created_at_friendly: String,
        val id: Int,
        val multi_language_id: Int,
        val reason: String,
        val refund_reason_id: Int,
        val updated_at: String,
        val updated_at_friendly: String
    ) : Serializable

    /**
     * Like RefundReason, it exposes refund_reason_id rather than a return-specific id field.
     */
    data class ReturnReason(
        val created_at: String,
        val created_at_friendly: String,
        val id: Int,
        val multi_language_id: Int,
        val reason: String,
        val refund_reason_id: Int,
        val updated_at: String,
        val updated_at_friendly: String
    ) : Serializable

    /**
     * Holds the SKU's price tiers as Strings and its sell_amount and store_amount counts as Int.
     * Its images are plain strings, unlike the outer class's lists of Image objects.
     */
    data class Sku(
        val created_at: String,
        val created_at_friendly: String,
        val goods_id: Int,
        val id: Int,
        val images: List<String>,
        val is_bat: Boolean,
        val original_price: String,
        val price: String,
        val quality_benefit: String,
        val quality_price: String,
        val score_usd: String,
        val sell_amount: Int,
        val serial_number: String,
        val state: String,
        val store_amount: Int,
        val strategy_benefit: String,
        val strategy_price: String,
        val supply_price: String,
        val updated_at: String,
        val updated_at_friendly: String,
        val vip_benefit: String,
        val vip_price: String,
        val weight: String
    ) : Serializable
}
