/*
 * Holds one trade record's names, images and string amounts, with its specs as id, name and value
 * strings.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class ExpectedBean(
    val cost: String,
    val created_at: String,
    val image: String,
    val income: String,
    val name: String,
    val nickname: String,
    val photo: String,
    val spec_infos: List<SpecInfo>,
    val trade_no: String
): Serializable {
    /**
     * Serializable too, so spec_infos serializes with the outer class.
     */
    data class SpecInfo(
        val id: String,
        val name: String,
        val value: String
    ) : Serializable
}
