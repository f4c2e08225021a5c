/*
 * Shows each string as the label of one sort or filter row, with no click handling of its own.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GoodsSortFilterAdapter() :
    MyBaseAdapter<String>(R.layout.item_goods_sort_filter) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.mTvLabel, item)
    }
}
