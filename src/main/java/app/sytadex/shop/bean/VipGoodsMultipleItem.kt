/*
 * Wraps a GoodsListBean with a view type fixed at construction, for a multi-type list; the
 * companion constants give the two label layouts.
 */
package app.sytadex.shop.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class VipGoodsMultipleItem(private val itemType: Int, val bean: GoodsListBean) :
    MultiItemEntity {
    override fun getItemType(): Int {
        return itemType
    }

    companion object {
        const val SHOW_GIFT_LABEL = 0 //显示自带标签
        const val SHOW_OTHER_LABEL = 1 //显示其他标签
    }
}
