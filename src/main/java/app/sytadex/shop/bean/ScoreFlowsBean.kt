/*
 * Holds a month label with its score flow items; both classes are Serializable, and each item's
 * month and flags are mutable.
 */
package app.sytadex.shop.bean

import java.io.Serializable
import java.util.LinkedList

data class ScoreFlowsBean(
        val items: LinkedList<Item>,
        val month: String
) : Serializable {
    data class Item(
            val amount: String,
            val created_at: String,
            val created_at_friendly: String,
            val flow_type: String,
            val flow_type_display: String,
            val id: Int,
            val updated_at: String,
            val updated_at_friendly: String,
            val user_id: Int,
            var month:String,
            var isEnds:Boolean = false,
            var isHeader:Boolean = false,
            var isSingle:Boolean = false

    ):Serializable
}
