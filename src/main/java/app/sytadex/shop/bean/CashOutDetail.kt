/*
 * Holds one month's cash-out items in a LinkedList together with the month label.
 */
package app.sytadex.shop.bean

import java.util.LinkedList

data class CashOutDetail(
        val items: LinkedList<CashItem>,
        val month: String
)
