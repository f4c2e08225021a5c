/*
 * Holds one line item of a child order: quantity, prices, shipping numbers, refund, return and
 * exchange details, review flags and a delivery address. Instances are plain values with no
 * behaviour beyond the generated data-class methods. They implement Serializable, so Java
 * serialization writes the whole object graph, including the image and spec lists and the address.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * All properties are non-null. The generated equals, hashCode and copy cover every constructor
 * property, lists included.
 */
data class ChildOrderItemBean(
        val amount: Int,
        val apply_refund_time: String,
        val apply_refund_time_friendly: String,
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
        val goods_id: Int,
        val has_comment: Boolean,
        val has_exchanged: Boolean,
        val id: Int,
        val images: List<String>,
        val logistics_company_id: String,
        val logistics_info_id: String,
        val logistics_no: String,
        val name: String,
        val order_id: Int,
        val price: String,
        val price_usd: String,
        val receive_at: String,
        val refund_images: List<Image>,
        val refund_reason_id: Int,
        val refund_refuse_remark: String,
        val refund_remark: String,
        val return_fee: String,
        val return_images: List<Image>,
        val return_logistics_company: String,
        val return_logistics_no: String,
        val return_reason_id: String,
        val return_refuse_remark: String,
        val return_remark: String,
        val sku_id: Int,
        val specs: List<Spec>,
        val status: String,
        val status_display: String,
        val supplier_address_id: String,
        val updated_at: String,
        val updated_at_friendly: String,
        val user_id: Int,
        val vip_reward: Boolean,
        val address: AddressBean,
        val weight: String,
) : Serializable {

    // These nested types implement Serializable because Java serialization also writes the list
    // elements. A non-serializable element would make writing the outer bean throw
    // NotSerializableException.
    data class Image(val id: Int, val url: String):Serializable
    data class Spec(val name: String, val value: String):Serializable
}
