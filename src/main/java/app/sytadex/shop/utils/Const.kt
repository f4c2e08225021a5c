package app.sytadex.shop.utils

/**
 * Fixed request values that line up with string arrays shown on screen.
 */
object Const {
    /**
     * Goods sort keys, in the order of R.array.goods_sort_nav: popularity (a field alone), then
     * price high to low and low to high as "field direction".
     */
    val goodsSortList = listOf("sell_amount", "min_price desc", "min_price asc")

    /**
     * The status filter of each order tab, in the order of R.array.goods_order_nav without its
     * last (after-sale) tab: all (no filter), to pay, to ship, to receive.
     */
    val orderStateList: List<String?> = listOf(null, "under_pay", "paid", "delivered")
}
