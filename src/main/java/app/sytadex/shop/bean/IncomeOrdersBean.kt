/*
 * Immutable Serializable record whose amount, income, state and timestamps are strings, alongside
 * integer id, order_id and user_id.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Data class equality compares all ten fields, so records sharing an id still differ if updated_at
 * differs.
 */
data class IncomeOrdersBean(val amount: String,
                        val created_at: String, val flow_type: String, val flow_type_display: String,
                        val id: Int, val state: String, val income: String,
                        val order_id: Int, val updated_at: String, val user_id: Int) : Serializable
