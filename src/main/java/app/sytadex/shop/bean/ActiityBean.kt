package app.sytadex.shop.bean

import java.io.Serializable

/**
 * One promotion (GET promotions/detail): its title and the banner images shown above its goods.
 */
data class ActiityBean(
    val title: String,
    val images: List<String>
) : Serializable
