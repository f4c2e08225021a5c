/*
 * Shows each saved bank card with its number, bank name and card type, and tints the card with the
 * item's color. The color string must be one Color.parseColor accepts, such as #RRGGBB, or binding
 * throws IllegalArgumentException.
 */
package app.sytadex.shop.ui.adapter

import android.graphics.Color

import androidx.cardview.widget.CardView

import app.sytadex.shop.R
import app.sytadex.shop.bean.BankBean
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class MyBankAdapter : MyBaseAdapter<BankBean>(R.layout.item_my_bank) {
    override fun convert(helper: BaseViewHolder, item: BankBean?) {
        item?.let {
            helper.setText(R.id.mBankNum, it.number)
                .setText(R.id.mTvBankName, it.bank_name)
                .setText(R.id.mTvType, it.card_type)
                .getView<CardView>(R.id.mCard)
                .setCardBackgroundColor(Color.parseColor(it.color))
        }
    }


}
