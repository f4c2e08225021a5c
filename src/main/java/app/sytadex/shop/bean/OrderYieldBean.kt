/*
 * Serializable, read-only record of one order's cost, income and payer details.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class OrderYieldBean(
    val cost: String,
    val income: String,
    val nickname: String,
    val order_id: Int,
    val pay_at: String,
    val photo: String,
    val trade_no: String
) : Serializable
