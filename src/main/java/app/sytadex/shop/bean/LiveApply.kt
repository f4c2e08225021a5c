/*
 * Holds a user's live application with its status and failure reason, and is Serializable.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class LiveApply(
    val user_id: String,
    val desc: String,
    val status: String,
    val failed_reason: String
) : Serializable
