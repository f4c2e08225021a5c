/*
 * Supplies rows inflated from item_search_circle for a list of strings; convert writes no item
 * data, so each row shows the layout as inflated.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 描述：search Circle
 *
 */
class SearchCircleAdapter : MyBaseAdapter<String>(R.layout.item_search_circle) {


    override fun convert(helper: BaseViewHolder, item: String?) {


    }
}
