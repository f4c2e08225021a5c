/*
 * Binds search results into item_select_poi rows, showing each one's name and address.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.bean.SearchPoiBean
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 描述：选择商圈
 *
 */
class SelectPoiAdapter : MyBaseAdapter<SearchPoiBean>(R.layout.item_select_poi) {

    override fun convert(helper: BaseViewHolder, item: SearchPoiBean?) {

        item?.let {
            helper.setText(R.id.mTvName, it.name)
                    .setText(R.id.mTvAddress, it.address)
        }
    }
}
