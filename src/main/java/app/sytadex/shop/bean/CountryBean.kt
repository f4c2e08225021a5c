/*
 * Holds one country's record, including currency, area code, flag and base URL, plus a mutable
 * selection flag; Serializable lets instances go through Java object serialization.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * isSelect is a constructor property, so the generated equals and hashCode include it, and two
 * otherwise identical countries compare unequal when only one is selected.
 */
data class CountryBean(
    val area_code: String,
    val can_add: Boolean,
    val can_edit: Boolean,
    val code: String,
    val created_at: String,
    val created_at_friendly: String,
    val currency: String,
    val currency_code: String,
    val currency_rate: String,
    val currency_short: String,
    val deleted: Boolean,
    val enabled: Boolean,
    val flag: String,
    val id: String,
    val name: String,
    val updated_at: String,
    val updated_at_friendly: String,
    val zone_offset: Int,
    val base_url: String,
    var isSelect: Boolean = false
): Serializable{
}
