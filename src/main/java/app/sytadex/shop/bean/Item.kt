/*
 * Holds one balance-flow record with its amounts, times and type, plus mutable flags for showing
 * it in a month-grouped list.
 */
package app.sytadex.shop.bean

/**
 * Equality and hashCode cover every property, so toggling isSelect or isShowDetail changes how two
 * rows compare.
 */
data class Item(
    val amount: String,
    val balance: String,
    val created_at: String,
    val created_at_friendly: String,
    val flow_type: String,
    val flow_type_display: String,
    val id: Int,
    val order_id: Any,
    var state: String,
    val updated_at: String,
    val updated_at_friendly: String,
    val user_id: Int,
    var expenditure: String,
    var income: String,
    var month: String,
    var isHeader: Boolean = false, //是否为头部
    var isEnds: Boolean = false, //是否是最后一个item
    var isSingle: Boolean = false, //是否是同一个月份只有一个
    var isSelect: Boolean = false, //是否被选择
    var isShowDetail: Boolean = false, //是否显示详情
    var detail: MoneyOrderBean
)
