/*
 * Shows each language name string in one text view per row.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 语言的Adapter
 * **/

class LanguageAdapter : MyBaseAdapter<String>(R.layout.item_language) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let { helper.setText(R.id.mTvName, it) }
    }

}
