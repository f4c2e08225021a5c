/*
 * Holds one product record: category ids at three levels, string timestamps, minimum and maximum
 * prices per price tier kept as strings, stock and sales counts, and images. The nested image type
 * must also be Serializable, or serializing a record with images would fail.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Description: 热门商品
 */
data class HotGoodsBean(
        val category_id: Int,
        val created_at: String,
        val grandpa_category_id: Int,
        val id: Int,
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
        val min_vip_price: String,
        val name: String,
        val on_shelf: Boolean,
        val parent_category_id: Int,
        val sell_amount: Int,
        val share_intro: String,
        val store_amount: Int,
        val supplier_id: Int,
        val updated_at: String,
        val vip_reward: Boolean
) :Serializable{
    /**
     * Each image pairs an id with its URL string.
     */
    data class Image(
            val id: Int,
            val url: String
    ) :Serializable
}
