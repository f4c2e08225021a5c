/*
 * Carries a version record inside a response wrapper that adds an integer status code and a
 * success flag.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class AppVersionBean(
        val data: Data,
        val rt_code: Int,
        val success: Boolean
) : Serializable {
    /**
     * Also Serializable, so serializing the outer object includes it.
     */
    data class Data(
            val created_at: String,
            val id: Int,
            val name: String,
            val number: Int,
            val platform: String,
            val updated_at: String,
            val is_force: Boolean,
            val updates: String,
            val url: String
    ) : Serializable
}
