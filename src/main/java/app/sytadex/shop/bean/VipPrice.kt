package app.sytadex.shop.bean

//VIP 中心 获取VIP价格的接口
data class VipPrice(
    val vip_price: String
)
