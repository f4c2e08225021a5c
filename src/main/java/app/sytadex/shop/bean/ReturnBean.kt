/*
 * Describes a returned item, keeping price, refund_money, return_money and status as strings, with
 * nested spec entries.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class ReturnBean(
    val amount: Int,
    val id: Int,
    val image: String,
    val name: String,
    val price: String,
    val refund_money: String,
    val return_money: String,
    val spec_infos: List<SpecInfo>,
    val status: String,
    val trade_no: String
):Serializable{
    /**
     * SpecInfo is Serializable too, so a ReturnBean with specs serializes whole.
     */
    data class SpecInfo(
        val id: Int,
        val name: String,
        val value: String
    ):Serializable
}
