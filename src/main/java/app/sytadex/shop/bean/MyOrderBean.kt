/*
 * Holds one order as an immutable, non-null value: its address, line items, money amounts,
 * payment, logistics and status details, with no behaviour beyond what a data class generates.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * As a data class, its equals, hashCode, toString and copy use every constructor field, so two
 * orders with the same id but a different status compare unequal. Java serialization only succeeds
 * if AddressBean and each OrderItem are serializable too; otherwise writing throws
 * NotSerializableException. Amounts, times and weight are Strings, so callers must parse them
 * before doing arithmetic or ordering.
 */
data class MyOrderBean(val address_id: Int,
                       val address: AddressBean,
                       val save_money: String,//节省了
                       val cancel_at: String,
                       val cost: String,//total
                       val created_at: String,
                       val created_at_friendly: String,
                       val deliver_fee: String,
                       val goods_cost: String,
                       val goods_cost_usd: String,//美元价格
                       val id: Int,//order-primary
                       val is_bat: Boolean,
                       val items: List<OrderItem>,//order item col
                       val logistics_company_id: String,//companyId
                       val logistics_no: String,//快递单号
                       val order_class: String,
                       val order_type: Int,
                       val pay_at: String,//order payAT
                       val pay_plat: String,//支付平台名称
                       val pay_plat_id: String,//平台id
                       val pay_type: String,//支付方式
                       val receive_at: String,//receive 时间
                       val score: String,
                       val score_money: String,
                       val logistics_company_name: String,//快递公司
                       val status: String,//支付状态
                       val status_display: String,//状态
                       val supplier_address_id: String,//供应商地址id
                       val supplier_id: Int,//供应商id
                       val trade_no: String,
                       val updated_at: String,
                       val updated_at_friendly: String,
                       val user_id: Int,//用户ID
                       val weight: String//总重量g
) : Serializable
