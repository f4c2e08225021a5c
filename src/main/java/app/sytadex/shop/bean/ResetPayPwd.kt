/*
 * Carries a single send_by string.
 */
package app.sytadex.shop.bean

/**
 * Plain class, not data class, so equality is by identity.
 */
class ResetPayPwd(
    val send_by: String
)
