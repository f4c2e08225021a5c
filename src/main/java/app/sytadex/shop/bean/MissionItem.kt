/*
 * Describes one mission; its score and state can be reassigned after the mission is built.
 */
package app.sytadex.shop.bean

data class MissionItem(
  val desc: String,
  val id: String,
  val name: String,
  var score: String,
  var state: String
)
