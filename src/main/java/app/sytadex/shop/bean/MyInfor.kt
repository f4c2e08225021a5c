/*
 * Holds one user's account profile as a serializable value, with most counts, balances and dates
 * kept as strings.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every constructor field, so changing a var
 * field changes hashCode; Java serialization of an instance also needs Country to be serializable.
 */
data class MyInfor (
        val country: Country,
        val coupon_amount: String,
        var bank_card_amount: Int,
        val expected_income: String,
        val fans: String,
        val goods_collections: String,
        val id: Int,
        val idols: String,
        val invite_code: String,
        val money_balance: String,
        val nickname: String,
        val birthday: String,
        val email: String,
        val role: String,
        val email_encrypted: String,
        val photo: String,
        val gender: String,
        var mobile: String,
        var mobile_encrypted: String,
        val post_collections: String,
        var score: String,
        val signature: String,
        val team_user_count: Int,
        var total_score: String,
        val unconfirmed_income: String,
        var has_login_pwd: Boolean,
        var has_finance_pwd: Boolean,
        var parent_invite_code: String,
        var black_users: String,
        var id_card_state: String,
        var vip_start_at: String,
        var vip_left_days: String,
        var invite_vips: String
        ):Serializable
