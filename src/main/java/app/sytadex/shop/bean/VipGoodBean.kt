/*
 * Holds one VIP goods entry with its image, price range, and sales and stock counts.
 */
package app.sytadex.shop.bean

data class VipGoodBean(
    val id: Int,
    val image: String,
    val max_price: String,
    val min_price: String,
    val min_vip_price: String,
    val name: String,
    val sell_amount: Int,
    val store_amount: Int
)
