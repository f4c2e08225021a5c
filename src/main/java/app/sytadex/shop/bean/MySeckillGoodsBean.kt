/*
 * Holds one seckill goods record with its images and winner as immutable values. The outer class
 * nests Image and Winner, and all three implement java.io.Serializable, so a whole record can be
 * serialized as one object graph.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * As a data class, equality, hashCode and copy cover every constructor property, including the
 * images list and winner. Times and prices are strings, several with separate friendly or display
 * forms, and no property is nullable.
 */
data class MySeckillGoodsBean(
    val bet_price: String,
    val bets: Int,
    val cost: String,
    val created_at: String,
    val created_at_friendly: String,
    val cur_bets: Int,
    val end_at: String,
    val end_at_friendly: String,
    val finished_at: String,
    val finished_at_friendly: String,
    val goods_id: Int,
    val html_url: String,
    val id: Int,
    val images: List<Image>,
    val lucky_player_id: Int,
    val order_id: String,
    val original_price: String,
    val player_id: Int,
    val price: String,
    val sku_id: Int,
    val spec: String,
    val start_at: String,
    val start_at_friendly: String,
    val status: String,
    val status_display: String,
    val title: String,
    val total_bets: Int,
    val updated_at: String,
    val updated_at_friendly: String,
    val winner: Winner
):Serializable{
    /**
     * Pairs an id with a url string, and must stay Serializable because the outer record holds a
     * list of these.
     */
    data class Image(
        val id: Int,
        val url: String
    ):Serializable

    /**
     * Serialized along with the record, so the CountryBean held in country must also be
     * serializable for that to succeed.
     */
    data class Winner(
        val area_code: String,
        val article_collections: Int,
        val bg_user: Boolean,
        val birthday: String,
        val country: CountryBean,
        val country_id: Int,
        val created_at: String,
        val created_at_friendly: String,
        val encrypted_mobile: String,
        val fans: Int,
        val gender: String,
        val gift_fetched: Boolean,
        val goods_collections: Int,
        val grandpa_id: Int,
        val has_finance_pwd: Boolean,
        val id: Int,
        val invite_code: String,
        val mobile: String,
        val money_balance: String,
        val money_balance_display: String,
        val money_frozen: String,
        val money_frozen_display: String,
        val nickname: String,
        val parent_id: Int,
        val photo: String,
        val post_collections: Int,
        val role: String,
        val role_display: String,
        val score: String,
        val score_display: String,
        val status: Int,
        val tpns_token: String,
        val updated_at: String,
        val updated_at_friendly: String
    ):Serializable
}
