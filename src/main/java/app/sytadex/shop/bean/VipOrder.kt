package app.sytadex.shop.bean

//VIP 中心  我的VIP记录
data class VipOrder(
    val cost: String,
    val created_at: String,
    val created_at_friendly: String,
    val days: Int,
    val id: Int,
    val order_class: String,
    val pay_at: Any,
    val pay_plat: Any,
    val pay_plat_id: Any,
    val pay_type: Any,
    val role: String,
    val status: String,
    val trade_no: String,
    val trail_member: Boolean,
    val updated_at: String,
    val updated_at_friendly: String,
    val user_id: Int
)
