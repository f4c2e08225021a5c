/*
 * Holds a single server_identifier string as a plain, non-Serializable value.
 */
package app.sytadex.shop.bean

data class ServiceUserIdBean(
    val server_identifier:String
)
