/*
 * Titled top-level expandable header with item type 0 and level 0, whose sub-items are
 * CircleCategoryChild rows at level 1.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class CircleCategoryParent(val title: String) : AbstractExpandableItem<CircleCategoryChild>(), MultiItemEntity {

    override fun getItemType(): Int {
        return 0
    }

    override fun getLevel(): Int {
        return 0
    }

}
