/*
 * Represents a month as a level-0 expandable entry of item type 0, whose subitems are
 * ScoreFlowsChild rows.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class ScoreFlowsParent(val month:String):AbstractExpandableItem<ScoreFlowsChild>(), MultiItemEntity {

    override fun getItemType(): Int {
        return 0
    }

    override fun getLevel(): Int {
        return 0
    }
}
