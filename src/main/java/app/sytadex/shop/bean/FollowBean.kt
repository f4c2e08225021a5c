/*
 * Holds a has_idol flag and a read-only list of ItemFolllow entries.
 */
package app.sytadex.shop.bean

data class FollowBean(
    val has_idol: Boolean,
    val items: List<ItemFolllow>
)
