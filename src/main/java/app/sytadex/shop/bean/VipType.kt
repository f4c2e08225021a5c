/*
 * Immutable holder for one record's creation time, id, mobile, nickname and photo, all kept as
 * strings.
 */
package app.sytadex.shop.bean

data class VipType(
        val created_at: String,
        val id: String,
        val mobile: String,
        val nickname: String,
        val photo: String
)
