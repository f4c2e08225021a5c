/*
 * Holds one flat record of text, number and flag fields as a Kotlin data class, which provides
 * value equality, hashCode, copy and toString, and implements Serializable so instances can go
 * through Java serialization.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Only cover, subject, audiences and isAttention are var and can change in place; every other
 * field is fixed once built, and all are required constructor arguments with no defaults.
 */
data class LiveAttr(
    val id: String,
    val user_id: String,
    val live_type: Int,
    var cover: String,
    val live_status: Int,
    var subject: String,
    val hot_value: String,
    var audiences: Int,
    val total_duration: String,
    val chat_count: String,
    val gift: String,
    val gift_usd: String,
    val fans: String,
    val photo: String,
    val nickname: String,
    var isAttention: Boolean,
    val currency: String,
    val isBlack: Boolean,
    val sales_volume: String,
    val commission: String,
    val category_id: Int,
    val push_id: String,
    val room_id: String,
    val encrypted: Boolean,
    val status: Int,
    val push_url: String,
    val share_url: String,
    val video_type: Int,
    val field_id: String,
) : Serializable
