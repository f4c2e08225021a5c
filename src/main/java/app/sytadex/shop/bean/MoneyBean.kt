/*
 * Holds one month's income and expenditure totals as text, along with that month's entries.
 */
package app.sytadex.shop.bean

import java.util.LinkedList

data class MoneyBean(
  val expenditure: String,
  val income: String,
  val items: LinkedList<Item>,
  val month: String
)
