/*
 * Holds an order's payer nickname, photo, cost, trade number and creation time; as a plain class
 * it compares by identity.
 */
package app.sytadex.shop.bean

class MoneyOrderBean(
  val nickname: String,
  val photo: String,
  val cost: String,
  val trade_no: String,
  val created_at: String
)
