package app.sytadex.shop.bean

//VIP中心我的收益
data class VipIncomeBean(
    val expect_income: String,
    val order_count: String,
    val settled_income: String
)
