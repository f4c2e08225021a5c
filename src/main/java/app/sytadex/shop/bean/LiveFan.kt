/*
 * Holds one idol–fan record with gift totals, live state and stream links.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Every field is an Int, String or Boolean, so Java serialization works.
 */
data class LiveFan(val id: Int, val idol_id: String , val fan_id: String , val collected: Boolean, val daily_gift: String, val week_gift: String, val total_gift: String, val photo: String, val nickname: String, val on_live: Int, val room_id: String, val cover: String, val push_id: String, val push_url: String, val subject: String , val share_url: String): Serializable
