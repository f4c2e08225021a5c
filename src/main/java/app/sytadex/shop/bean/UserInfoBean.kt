/*
 * Holds one user's account profile as immutable values: identity, contact details, balances and
 * scores kept as strings with display variants, collection counts, role and verification flags,
 * and sharing texts. Implementing java.io.Serializable lets a whole instance be written out
 * through Java serialization.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Only gender and birthday accept null, and every other property is non-null. Java serialization
 * of an instance succeeds only if the runtime values held in country and grandpa_id are themselves
 * serializable.
 */
data class UserInfoBean(
    val area_code: String,
    val bg_user: Boolean,
    val country: CountryBean,
    val country_id: Int,
    val created_at: String,
    val fans: Int,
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
    val goods_collections: Int,
    val article_collections: Int,
    val post_collections: Int,
    val gender:String?,
    val birthday:String?,
    val gift_fetched:Boolean,
    val email:String,
    val vip_end_at:String,
    val has_pwd: Boolean,
    val share_url: String,
    val share_img: String,
    val share_title: String,
    val share_text: String,
    val id_card_state: String,
    val has_bank_card: Boolean,
    val has_mobile: Boolean,
    val parent_code: String,
    val expected_income_display: String,
    val unconfirmed_income_display: String
):Serializable
