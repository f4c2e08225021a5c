/*
 * Holds a country's codes, currency details and zone offset, keeping rates and amounts as strings.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class Country(
    val area_code: String,
    val code: String,
    val currency_code: String,
    val currency_rate: String,
    val currency_short: String,
    val id: Int,
    val min_withdraw_amount: String,
    val name: String,
    val zone_offset: String
) : Serializable
