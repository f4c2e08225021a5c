/*
 * Holds one seller address record: snake_case fields, a nested country, and raw and friendly
 * timestamps.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Serializing this also writes country, so CountryBean must itself be Serializable or writing
 * fails.
 */
data class SellerAddressBean(
    val apartment: String,
    val area_code: String,
    val city: String,
    val country: CountryBean,
    val country_id: Int,
    val created_at: String,
    val created_at_friendly: String,
    val deleted: Boolean,
    val id: Int,
    val is_default: Boolean,
    val mobile: String,
    val name: String,
    val postcode: String,
    val state: String,
    val street: String,
    val supplier_id: Int,
    val updated_at: String,
    val updated_at_friendly: String
):Serializable
