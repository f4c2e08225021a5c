/*
 * Holds one address record with a default for every field, so an empty instance can be built, and
 * Serializable lets it pass through Java serialization.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Only id, mobile, name and address are var, so only those can change after construction.
 */
data class AddressBean(
    val apartment: String = "",
    val area_code: String = "",
    val city: String = "",
    val country: String = "",
    val country_id: Int = 0,
    val created_at: String = "",
    var id: Int = 0,
    val is_default: Boolean = false,
    var mobile: String = "",
    var name: String = "",
    val postcode: String = "",
    val state: String = "",
    val street: String = "",
    val updated_at: String = "",
    val user_id: Int = 0,
    val country_code: String = "",
    var address: String = ""
) : Serializable
