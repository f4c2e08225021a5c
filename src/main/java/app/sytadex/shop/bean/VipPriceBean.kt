package app.sytadex.shop.bean

//VIP信息 以及价格
data class VipPriceBean(
        val svip: String,
        val vip: String,
        val vip_svip: String,
        val vip_svip_save: String
)
