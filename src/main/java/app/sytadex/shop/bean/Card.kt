/*
 * Immutable record of card details in which every field, including the ids and timestamps, is kept
 * as a String.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Implementing Serializable allows Java serialization of instances, and the generated equals and
 * hashCode compare all fifteen fields.
 */
data class Card(val id: String,
                val user_id: String,
                val bank_id: String,
                val number: String,
                val number_display: String,
                val mobile: String,
                val name: String,

                val bank_name: String,
                val card_name: String,
                val card_type: String,
                val created_at: String,
                val updated_at: String,
                val created_at_friendly: String,
                val updated_at_friendly: String,
                val number_secret: String
                ) : Serializable
