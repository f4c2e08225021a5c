/*
 * Holds one bank list entry: its string id, name, country id and timestamps.
 */
package app.sytadex.shop.bean

data class BankListBean(
        val country_id: String,
        val created_at: String,
        val created_at_friendly: String,
        val id: String,
        val name: String,
        val updated_at: String,
        val updated_at_friendly: String
)
