/*
 * Serializable order summary; not a data class, so equality compares references.
 */
package app.sytadex.shop.bean

import java.io.Serializable

class CustomOrderInfoBean(val id:Int,val cost:String,val order_state:String,val order_class:String,val trade_no:String,val updated_at:String): Serializable
