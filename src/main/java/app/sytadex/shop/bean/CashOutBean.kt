/*
 * Holds a single balance value, kept as a string rather than a number.
 */
package app.sytadex.shop.bean

data class CashOutBean(
    val money_balance: String
)
