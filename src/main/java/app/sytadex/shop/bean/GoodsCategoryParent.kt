/*
 * Wraps a top-level category as an expandable list row of type 0 at level 0, whose sub-items are
 * GoodsCategoryChild rows.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class GoodsCategoryParent(val parentCategoryBean: GoodsCateGoryBean) : AbstractExpandableItem<GoodsCategoryChild>(), MultiItemEntity {
    override fun getItemType(): Int = 0

    override fun getLevel(): Int = 0
}
