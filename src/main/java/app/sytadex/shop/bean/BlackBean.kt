/*
 * Immutable value holding an integer id plus nickname and photo strings.
 */
package app.sytadex.shop.bean

data class BlackBean(val id: Int, val nickname: String, val photo: String)
