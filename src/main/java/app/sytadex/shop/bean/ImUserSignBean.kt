/*
 * Groups an IM identifier, its user signature and profile display fields into one serializable
 * record.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class ImUserSignBean(
        val identifier: String,
        val user_sig: String,
        val photo: String,
        val sdk_id: Long,
        val nickname: String,
        val coverPic: String
):Serializable
