/*
 * Pairs an id with a nickname, and unlike the other beans it is not Serializable.
 */
package app.sytadex.shop.bean

data class Refer(
    val id: Int,
    val nickname: String
)
