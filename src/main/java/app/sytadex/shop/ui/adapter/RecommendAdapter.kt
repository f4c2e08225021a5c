/*
 * Inflates the recommended-goods row for each string item but binds no data into it.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class RecommendAdapter : MyBaseAdapter<String>(R.layout.item_recommend_goods){
    override fun convert(helper: BaseViewHolder, item: String?) {
    }
}
