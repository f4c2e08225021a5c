/*
 * Serializable wrapper around a single client_token string value.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class ClientTokenBean(

        val client_token: String
) : Serializable
