/*
 * Binds CircleMultipleItem rows to item_circle_list_v2; convert writes nothing, so each row shows
 * its layout as inflated.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.bean.CircleMultipleItem
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

/**
 * 圈子列表
 */
class CircleListAdapterV2 : MyBaseAdapter<CircleMultipleItem>(R.layout.item_circle_list_v2) {
    override fun convert(helper: BaseViewHolder, item: CircleMultipleItem?) {

    }
}
