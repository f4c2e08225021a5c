/*
 * Holds one seckill goods record and its image list; both classes implement Serializable, so the
 * whole object can pass through Java serialization.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * buy_amount, buy_address_id, share_url and share_intro are vars that can change after
 * construction, and data class equals and hashCode include them, so changing one alters equality
 * and hash.
 */
data class SeckillGoodsBean(
        val bet_price: String,
        val created_at: String,
        val created_at_friendly: String,
        val cur_bets: Int,
        val end_at: String,
        val end_at_friendly: String,
        val finished_at: String,
        val goods_id: Int,
        val id: Int,
        val images: List<Image>,
        val cover: String,//图片地址
        val lucky_player_id: String,
        val order_id: String,
        val original_price: String,//原价
        val price: String,//零售价
        val sku_id: Int,
        val spec: String,//规格
        val start_at: String,
        val status: String,
        val status_display: String,
        val title: String,
        val total_bets: Int,
        val updated_at: String,
        val html_url: String,
        val updated_at_friendly: String,

        var buy_amount: Int,
        var buy_address_id: Int,
        var share_url: String,
        var share_intro: String,
        val end_mill: Long

) : Serializable {

    /**
     * Image also implements Serializable, because serializing the parent writes each element of
     * images.
     */
    data class Image(
            val id: Int,
            val url: String
    ) : Serializable
}
