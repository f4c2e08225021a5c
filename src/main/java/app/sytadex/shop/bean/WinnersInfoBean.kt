/*
 * Serializable pair of an Int lucky_goods_id and a text, so it can travel in a Bundle.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class WinnersInfoBean(
        val lucky_goods_id: Int,
        val text: String
) :Serializable
