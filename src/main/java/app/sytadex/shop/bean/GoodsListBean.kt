/*
 * Holds one shop goods record: its prices as min/max string pairs, stock and sales counts,
 * counters, text and images. Collection count, collected flag and selection flag are the only
 * mutable fields; all other values are fixed at construction.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * As a data class, equals and hashCode include the var fields, so changing collected, collections
 * or isSelect changes equality and hash. isSelect defaults to false when omitted.
 */
data class GoodsListBean(
    val allow_exchange: Boolean,
    val allow_return: Boolean,
    val category_id: Int,
    var collections: Int,
    val comments: Int,
    val created_at: String,
    val customs_name_ch: String,
    val customs_name_en: String,
    val grandpa_category_id: Int,
    val html_url: String,
    val id: Int,
    val image: String,
    val images: List<Image>,
    val max_original_price: String,
    val max_price: String,
    val max_quality_price: String,
    val max_strategy_price: String,
    val max_vip_price: String,
    val min_original_price: String,
    val min_price: String,
    val min_quality_price: String,
    val min_strategy_price: String,
    val min_score_usd: String,
    val max_score_usd: String,
    val min_vip_price: String,
    val name: String,
    val short_name: String,
    val on_shelf: Boolean,
    val parent_category_id: Int,
    val sell_amount: Int,
    val share_intro: String,
    val store_amount: Int,
    val supplier_id: Int,
    val thumbs: Int,
    val unit: String,
    val updated_at: String,
    val views: Int,
    val vip_reward: Boolean,
    val good_intro: String,
    val benefit: String,
    var collected: Boolean,
    val user_collection_id: Int,
    var isSelect: Boolean = false,
) : Serializable {

    /**
     * Image also implements Serializable so that Java serialization of a goods record can include
     * its images list without a NotSerializableException.
     */
    data class Image(
        val id: Int,
        val url: String
    ) : Serializable
}
