/*
 * Holds one collected goods record with its GoodsListBean, plus two mutable list-editing flags.
 */
package app.sytadex.shop.bean

import java.io.Serializable

/**
 * Both flags default to false when omitted.
 */
data class CollectGoodsBean(
    val created_at: String,
    val id: Int,
    val record: GoodsListBean,
    val record_id: Int,
    val record_type: String,
    val updated_at: String,
    val user_id: Int,
    var showEdit : Boolean = false,//显示选中按钮
    var isSelect : Boolean = false,//是否选中
) : Serializable
