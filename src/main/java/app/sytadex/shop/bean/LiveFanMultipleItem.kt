/*
 * Wraps a LiveFan with the item type that a multi-item adapter reads.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class LiveFanMultipleItem(itemType: Int,val bean: LiveFan) :
    MultiItemEntity {
     private var itemType: Int = itemType
    /**
     * Returns the constructor value unchanged.
     */
    override fun getItemType(): Int {
        return itemType
    }



}
