/*
 * Holds a followed idol's id, nickname and photo; as a plain class it compares by identity.
 */
package app.sytadex.shop.bean

class MyIdol(
  val id: String,
  val nickname: String,
  val photo: String
)
