/*
 * Goods entry for multi-type lists: getItemType reports the mutable type field, which defaults to
 * 1.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class Good(
    val id: Int,
    val image: String,
    val name: String,
    var type: Int = 1
) : MultiItemEntity {
    override fun getItemType(): Int {
        return type
    }
}
