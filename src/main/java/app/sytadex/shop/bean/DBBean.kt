/*
 * Multi-type list entry: getItemType returns the mutable type field, defaulting to 0.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class DBBean( var type: Int = 0, val sss:String="") : MultiItemEntity {
    override fun getItemType(): Int {
        return type
    }

}
