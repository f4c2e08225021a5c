/*
 * Wraps one score flow item as a level-1 entry of item type 1, the child rows shown under a month
 * parent.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class ScoreFlowsChild(val bean:ScoreFlowsBean.Item):AbstractExpandableItem<ScoreFlowsBean.Item>(), MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }

    override fun getLevel(): Int {
        return 1
    }
}
