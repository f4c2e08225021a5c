package app.sytadex.shop.lvb.bean

import java.io.Serializable

/**
 * A gift that can be sent in a live room (POST live_gifts/all). isSelect is the gift dialog's
 * own mark; it is kept out of the constructor so it plays no part in equals.
 */
data class GiftBean(
    val id: Int,
    val name: String,
    val image: String,
    val price: String
) : Serializable {
    var isSelect: Boolean = false
}
