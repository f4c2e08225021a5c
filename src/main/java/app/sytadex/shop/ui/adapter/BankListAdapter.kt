/*
 * Shows each bank entry's name in a single-text row.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.bean.BankListBean
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *  文件名：BankListAdapter
 */

class BankListAdapter : MyBaseAdapter<BankListBean>(R.layout.item_bank_list) {

    override fun convert(helper: BaseViewHolder, item: BankListBean?) {
        item ?: return
        helper.setText(R.id.mTvTitle, item.name)
    }
}
