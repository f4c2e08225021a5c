/*
 * Wraps one Children for an expandable adapter, reporting item type 1 and level 1, one below
 * CircleCategoryParent.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class CircleCategoryChild(var children: Children) : AbstractExpandableItem<Children>(), MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }

    override fun getLevel(): Int {
        return 1
    }

}
