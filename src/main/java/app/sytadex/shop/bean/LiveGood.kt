/*
 * Holds one shop good as a data record: prices as strings, sale and stock counts, category ids,
 * images and a nested item. Only is_select, total and items are var and can change after
 * construction. Every class here implements Serializable, so a good travels through Java
 * serialization together with its images and item.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class LiveGood(
    val allow_exchange: Boolean,
    val allow_return: Boolean,
    val category_id: Int,
    val collections: Int,
    val comments: Int,
    val created_at: String,
    val customs_name_ch: String,
    val customs_name_en: String,
    val grandpa_category_id: Int,
    val html_url: String,
    val id: Int,
    val item_id: Int,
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
    var is_select: Boolean,
    var total: Int,
    var items: LiveGood.ItemBean
) : Serializable {
    /**
     * Image must be Serializable too, since serializing a LiveGood also writes every entry of its
     * images list.
     */
    data class Image(
        val id: Int,
        val url: String
    ) : Serializable

    /**
     * ItemBean keeps sell_amount and store_amount as strings, unlike the Int counts of the outer
     * class.
     */
    data class ItemBean (
        val id: Int,
        val name: String,
        val min_price: String,
        val max_price: String,
        val min_vip_price: String,
        val sell_amount: String,
        val store_amount: String,
        val image: String,
        val status: String
            ) : Serializable
}
