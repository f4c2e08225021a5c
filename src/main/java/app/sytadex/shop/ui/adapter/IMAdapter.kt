/*
 * Adapter of plain strings over item_im whose convert binds nothing into the row.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class IMAdapter : MyBaseAdapter<String>(R.layout.item_im) {
    override fun convert(helper: BaseViewHolder, item: String?) {

    }
}
