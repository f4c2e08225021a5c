/*
 * Holds one search result with a numeric id, image and name, compared by value.
 */
package app.sytadex.shop.bean

data class GoodsSearch(val id: Int, val image: String, val name: String)
