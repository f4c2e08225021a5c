/*
 * Holds one read-only type string, compared by reference because it is not a data class.
 */
package app.sytadex.shop.bean

class SchemeBean (
    val type: String
)
