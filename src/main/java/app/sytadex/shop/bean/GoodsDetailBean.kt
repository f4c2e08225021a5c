/*
 * Holds one product's detail data: name, counts, prices kept as strings, images, purchasable SKUs
 * and the spec groups they are chosen from. The outer class and every nested type implement
 * Serializable, so the whole tree can go through Java serialization; a nested type without it
 * would make that throw NotSerializableException.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Only user_collection_id and isSale are var, so they can change after the object is built; isSale
 * defaults to false, and every other argument is required.
 */
data class GoodsDetailBean(
        val category_id: Int,
        val collections: Int,
        val comments: Int,
        val created_at: String,
        val grandpa_category_id: Int,
        val html_url: String,
        val id: Int,
        val images: List<Image>,
        val full_images: List<Image>,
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
        val skus: List<Sku>,
        val specs: List<Spec>,
        val store_amount: Int,
        val supplier_id: Int,
        val thumbs: Int,
        val updated_at: String,
        val views: Int,
        val vip_reward: Boolean,
        val collected: Boolean, //是否收藏
        var user_collection_id: Int,
        val share_url: String,
        val share_title: String,
        var isSale: Boolean = false
) : Serializable {
    data class Image(
            val id: Int,
            val url: String
    ) : Serializable

    /**
     * A SKU carries its own Sku.Spec list, a different type from the outer Spec, which records its
     * chosen option by spec_id and spec_info_id.
     */
    data class Sku(
            val created_at: String,
            val goods_id: Int,
            val id: Int,
            val images: List<String>,
            val full_images: List<String>,
            val original_price: String,
            val price: String, //当前价格
            val diff_price: String,
            val now_save: String,
            val quality_price: String,
            val sell_amount: Int,
            val specs: List<Spec>,
            val store_amount: Int,
            val strategy_price: String, //攻略商城
            val updated_at: String
    ) : Serializable {
        data class Spec(
                val spec_id: Int,
                val spec_info_id: Int,
                val value: String,
                val spec_name: String
        ) : Serializable
    }

    data class Spec(
            val id: Int,
            val name: String,
            val spec_infos: List<SpecInfo>
    ) : Serializable {
        /**
         * isEnable and isSelect are part of data-class equality, so two copies that differ only in
         * selection state compare unequal.
         */
        data class SpecInfo(
                val created_at: String,
                val id: Int,
                val spec_id: Int,
                val updated_at: String,
                val value: String,
                var isEnable: Boolean, //是否可选
                var isSelect: Boolean //选择
        ) : Serializable
    }
}
