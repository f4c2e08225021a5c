package app.sytadex.shop.bean

import java.io.Serializable

// 直播电商对象
data class LiveSale(

    // 商品信息
    var amount: Int,                // 数量，可修改
    val created_at: String,         // 创建时间
    val goods_id: Int,              // 商品ID
    val id: Int,                    // 条目ID
    val images: List<String>,       // 商品图片列表
    val item_id: Int,               // 项目ID
    val my_price: String,           // 我的价格
    val name: String,               // 商品名称
    val original_price: String,     // 原价
    val price: String,              // 价格
    val quality_benefit: String,    // 优质直播预估推广赚
    val quality_price: String,      // 优质直播报名价
    val sell_amount: Int,           // 销售数量
    val specs: List<Spec>,          // 规格列表
    val store_amount: Int,          // 库存数量
    val strategy_benefit: String,   // 策略直播预估推广赚
    val strategy_price: String,     // 策略直播报名价
    val supply_price: String,       // 供货价格
    val updated_at: String,         // 更新时间
    val vip_benefit: String,        // VIP直播预估推广赚
    val vip_price: String,          // VIP直播报名价

) : Serializable {

    // 规格
    data class Spec(
        val name: String,           // 名称
        val value: String,          // 值
    ) : Serializable

}
