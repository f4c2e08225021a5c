/*
 * Holds one coupon's fields, all as strings, plus two mutable flags that default to false;
 * Serializable allows Java serialization of whole instances.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * The generated equals and hashCode include isDialog and isSelect, so flipping either flag changes
 * equality.
 */
data class Coupons(
    val condition: String,
    val condition_show: String,
    val coupon_type: String,
    val created_at: String,
    val discount: String,
    val end_time: String,
    val gain_method: String,
    val id: String,
    val min_cost: String,
    val price: String,
    val situation: String,
    val start_time: String,
    val state: String,
    val title: String,
    val available_desc: String,
    val score: String,
    var isDialog: Boolean = false,
    var isSelect: Boolean = false
) : Serializable
