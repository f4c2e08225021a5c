/*
 * Holds one bank card record with its holder's identity fields, the card type, bank name and
 * colour, and creation and update times.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * This is a plain class rather than a data class, so two instances are equal only when they are
 * the same object.
 */
class BankBean(
        val address: String,
        val birthday: String,
        val created_at: String,
        val created_at_friendly: String,
        val end_date: String,
        val gender: String,
        val id: Int,
        val name: String,
        val nation: String,
        val number: String,
        val start_date: String,
        val updated_at: String,
        val updated_at_friendly: String,
        val user_id: Int,
        val card_type :String,
        val bank_name :String,
        val color :String
) : Serializable
