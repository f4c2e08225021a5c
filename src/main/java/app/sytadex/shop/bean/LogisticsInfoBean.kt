/*
 * Holds one immutable, Serializable logistics record: place, description, receive flag, linked
 * record class and id, and raw plus friendly timestamps.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class LogisticsInfoBean(
    val city: String,
    val created_at: String,
    val created_at_friendly: String,
    val desc: String,
    val id: Int,
    val logistics_routescol: String,
    val receive: Boolean,
    val record_class: String,
    val record_id: Int,
    val time: String,
    val updated_at: String,
    val updated_at_friendly: String
): Serializable
