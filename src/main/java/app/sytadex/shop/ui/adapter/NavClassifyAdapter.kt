/*
 * Shows each string as the name text of an item_nav_classify row; a null item leaves the row
 * unchanged.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class NavClassifyAdapter : MyBaseAdapter<String>(R.layout.item_nav_classify) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {
            helper.setText(R.id.mTvName, item)
        }
    }
}
