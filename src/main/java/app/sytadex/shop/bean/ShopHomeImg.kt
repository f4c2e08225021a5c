/*
 * Immutable value holder pairing an icon with a page type and record id.
 */
package app.sytadex.shop.bean

data class ShopHomeImg(val icon: String,
                       val id: Int,//22,
                       val name: String,//'铜',
                       val page_type: String,//'goods',
                       val record_id: String)//'64'
