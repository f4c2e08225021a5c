/*
 * Groups a list of mission items with a maximum score, which is kept as text.
 */
package app.sytadex.shop.bean

data class Mission(
  val items: List<MissionItem>,
  val max_score: String
)
