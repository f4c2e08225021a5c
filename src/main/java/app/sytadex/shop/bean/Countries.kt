/*
 * Pairs a name with its list of child name strings.
 */
package app.sytadex.shop.bean

data class Countries(val children: List<String>, val name: String)
