/*
 * Serializable order summary: money amounts as Strings, line items with spec infos, and coupon
 * lists; only goods_cost is mutable.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class OrderHelper(
    /**
    我的余额，运费，折扣抵扣的钱，优惠券抵扣的钱
    (money_balance, deliver_fee, vip_save, coupon_save)
     */

    val actual_cost: String,
    val coupon_save: String,
    val coupons: CouponsList,
    val deliver_fee: String,
    var goods_cost: String,
    val money_balance: String,
    val order_items: List<OrderItem>,
    val tax: String,
    val vip_save: String
) : Serializable {
    /**
     * Amount is an Int count while price stays a String.
     */
    data class OrderItem(
        val amount: Int,
        val image: String,
        val name: String,
        val price: String,
        val spec_infos: List<SpecInfo>
    ) : Serializable

    data class SpecInfo(
        val id: Int,
        val name: String,
        val value: String
    ) : Serializable
    /**
     * Both coupon lists are non-null and must be supplied, even if empty.
     */
    data class CouponsList(
        val available: List<Coupons>,
        val unavailable: List<Coupons>
    ) : Serializable
}
