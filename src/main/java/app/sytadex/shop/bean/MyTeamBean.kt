/*
 * Holds one user record, with profile fields, account balances and team counts, as an immutable
 * value with no behaviour of its own.
 */
package app.sytadex.shop.bean

/**
 * As a data class, equality, hashCode, copy and toString use every listed property. No property is
 * nullable. Balances and score are strings, each paired with a display string, and grandpa_id is
 * typed Any.
 */
data class MyTeamBean(
    val area_code: String,
    val bg_user: Boolean,
    val birthday: String,
    val country: CountryBean,
    val country_id: Int,
    val created_at: String,
    val encrypted_mobile: String,
    val fans: Int,
    val hosts: Int,
    val gender: String,
    val grandpa_id: Any,
    val has_finance_pwd: Boolean,
    val id: Int,
    val invite_code: String,
    val mobile: String,
    val money_balance: String,
    val money_balance_display: String,
    val money_frozen: String,
    val money_frozen_display: String,
    val nickname: String,
    val parent_id: Int,
    val photo: String,
    val role: String,
    val role_display: String,
    val score: String,
    val score_display: String,
    val status: Int,
    val updated_at: String,
    val email: String,
    val team_user_count: Int,
    val team_vip_count: Int,
    val team_quality_count: Int,
    val team_strategy_count: Int,
)
