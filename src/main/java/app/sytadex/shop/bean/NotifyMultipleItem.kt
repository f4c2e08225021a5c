/*
 * Pairs a Notice with the type code a multi-item list adapter reads to choose its row layout.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class NotifyMultipleItem(private val itemType: Int,val bean:Notice): MultiItemEntity {

    override fun getItemType(): Int {
        return itemType
    }

}
