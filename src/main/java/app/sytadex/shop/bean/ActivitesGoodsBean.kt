package app.sytadex.shop.bean

import java.io.Serializable

/**
 * A goods row of a promotion (GET country_spus/list_by_promotion). Prices are strings, so parse
 * them before any arithmetic.
 */
data class ActivitesGoodsBean(
    val image: String,
    val name: String,
    val min_price: String,
    val min_vip_price: String,
    val sell_amount: Int
) : Serializable
