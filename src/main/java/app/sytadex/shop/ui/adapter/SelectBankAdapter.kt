/*
 * Binds each bank's name into an item_bank_list row for a bank picker.
 */
package app.sytadex.shop.ui.adapter

import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.bean.BankBean
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 描述：选择银行
 *
 */
class SelectBankAdapter:MyBaseAdapter<BankBean>(R.layout.item_bank_list){

    override fun convert(helper: BaseViewHolder, item: BankBean?) {
        item?.let {
            // Every row gets the same col3b6 title colour; no selected state is drawn here.
            helper.setText(R.id.mTvTitle,it.bank_name)
                    .setTextColor(R.id.mTvTitle,
                            ContextCompat.getColor(mContext, R.color.col3b6))
        }
    }
}
