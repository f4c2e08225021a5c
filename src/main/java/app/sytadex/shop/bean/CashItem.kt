/*
 * Holds one money record as amounts, fee, state, timestamps and bank card fields, most as strings
 * and some untyped as Any, plus a mutable month string and three flags that default to false.
 */
package app.sytadex.shop.bean

/**
 * As a data class, equals, hashCode and copy cover every constructor field, so changing month or a
 * flag changes equality.
 */
data class CashItem(
        val actual_amount: String,
        val amount: String,
        val batch_no: Any,
        val biz_flow: Any,
        val created_at: String,
        val created_at_friendly: String,
        val currency_rate: Any,
        val fee: String,
        val fee_rate: String,
        val id: Int,
        val pay_plat_fee: Any,
        val pay_plat_id: Any,
        val pay_type: String,
        val remark: Any,
        val state: String,
        val state_display: String,
        val updated_at: String,
        val updated_at_friendly: String,
        val usd: Any,
        val bank_card_number: String,
        val bank_card_no_end: String,
        val user_id: Int,
        var month:String,
        var isHeader:Boolean=false,
        var isEnds:Boolean=false,
        var isSingle:Boolean=false
)
