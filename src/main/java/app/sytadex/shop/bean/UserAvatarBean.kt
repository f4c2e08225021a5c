package app.sytadex.shop.bean

import java.io.Serializable

/**
 * The answer of POST users/set_photo: the address of the stored avatar.
 */
data class UserAvatarBean(val photo: String) : Serializable
