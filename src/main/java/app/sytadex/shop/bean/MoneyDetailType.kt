/*
 * Pairs a money detail type's name with the text shown for it.
 */
package app.sytadex.shop.bean

data class MoneyDetailType(
  val display: String,
  val name: String
)
