package app.sytadex.shop.bean

/**
 * vip权益类
 */
data class VipRights(
    val resId : Int,
    val title : String,
    val tips : String
)
