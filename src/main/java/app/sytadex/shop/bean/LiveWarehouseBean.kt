/*
 * Holds a total count with a mutable item list; prices and amounts stay as strings.
 */
package app.sytadex.shop.bean

import java.io.Serializable

class LiveWarehouseBean(val total: Int, var items: MutableList<ItemBean>): Serializable{
    /**
     * Implements Serializable so the outer list serializes too; status, my_price and index remain
     * changeable after creation.
     */
    data class ItemBean(val id: Int, val name: String, val min_price: String, val max_price: String, val min_vip_price: String,
        val sell_amount: String, val store_amount: String,
                        val image: String, var status: String, var my_price: String, var index: Int) : Serializable
}
