/*
 * Immutable data classes describe a shop item's detail as one Serializable tree holding its
 * images, its SKUs with prices and stock, and its spec groups with their options.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Every nested type also implements Serializable, because Java serialization of this object walks
 * its lists and throws NotSerializableException on any element that does not.
 */
data class GoodsDetailBeanV2(
    val collected: Boolean,
    val deliver_free_cost: String,
    val deliver_free_cost_show: String,
    val detail_url: String,
    val promise_real: Boolean,
    val promise_real_text: String,
    val images: List<Images>,
    val vip_reward_coupon: String,
    val name: String,
    val remark: String,
    val skus: List<Sku>,
    val specs: List<SpecX>
) : Serializable {
    data class Images(
        val banner_image: String,
        val full_image: String,
        val id: Int
    ) : Serializable

    /**
     * Prices, fees and savings are held as strings, so any arithmetic on them needs parsing first.
     */
    data class Sku(
        val deliver_fee: String,
        val deliver_fee_show: String,
        val id: Int,
        val store_amount: Int,
        val price: String,
        val vip_price: String,
        val selected: Boolean,
        val specs: List<Spec>,
        val vip_purchase_rate: String,
        val vip_save_money: String,
        val image: String
    ) : Serializable

    data class Spec(
        val spec_id: Int,
        val spec_info_id: Int,
        val value: String
    ) : Serializable

    data class SpecX(
        val id: Int,
        val name: String,
        val spec_infos: List<SpecInfo>
    ) : Serializable

    data class SpecInfo(
        val id: Int,
        val value: String
    ) : Serializable
}
