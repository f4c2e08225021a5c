/*
 * Holds one cart entry as a Java-serializable value; only amount and is_select can change after
 * construction.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Equality and hashCode include the mutable amount and is_select, so changing either changes
 * comparisons.
 */
data class CartGoodsBean(
    var amount: Int,
    val created_at: String,
    val goods_id: Int,
    val id: Int,
    val images: List<String>,
    val image:String,
    val item_id: Int,
    val my_price: String,
    val name: String,
    val original_price: String,
    val price: String,
    val quality_benefit: String,
    val quality_price: String,
    val sell_amount: Int,
    val specs: List<Spec>,
    val spec_infos: List<SpecInfo>,
    val store_amount: Int,
    val strategy_benefit: String,
    val strategy_price: String,
    val supply_price: String,
    val save: String,
    val updated_at: String,
    val vip_benefit: String,
    var is_select: Boolean = false
) : Serializable {

    /**
     * Serializable because serializing the outer bean also writes each specs element.
     */
    data class Spec(
        val name: String,
        val value: String
    )  : Serializable

    /**
     * Likewise for spec_infos elements.
     */
    data class SpecInfo(
        val id: String,
        val value: String,
        val name: String
    )  : Serializable
}
