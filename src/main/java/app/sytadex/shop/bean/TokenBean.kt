package app.sytadex.shop.bean

import java.io.Serializable

/**
 * The session a login or registration answers with. has_user false means the platform identity
 * is not linked to an account yet, and then only has_user is meaningful.
 */
data class TokenBean(
    val has_user: Boolean,
    val session_token: String?,
    val role: String,
    val country: CountryBean,
    val account: String,
    val has_mobile: Boolean,
    val user_id: String
) : Serializable
