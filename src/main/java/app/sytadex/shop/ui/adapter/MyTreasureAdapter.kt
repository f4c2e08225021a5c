/*
 * Shows treasure entries in one of three layouts, registered for item types 0, 1 and 2. Only type
 * 2 rows are bound: their mCardBtn card turns colc4 when isGet is true and col_f9 otherwise. Rows
 * of types 0 and 1 keep their layouts as inflated.
 */
package app.sytadex.shop.ui.adapter

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.bean.Treasure

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyTreasureAdapter(list: MutableList<Treasure>?) : BaseMultiItemQuickAdapter<Treasure, BaseViewHolder>(list) {
    /**
     * Holds the list given to the constructor; reassigning this field does not change what the
     * base adapter shows.
     */
    var list: MutableList<Treasure>? = list

    init {
        addItemType(0, R.layout.item_treasuring)
        addItemType(1, R.layout.item_treasure_failed)
        addItemType(2, R.layout.item_treasure_success)

    }


    override fun convert(helper: BaseViewHolder, item: Treasure?) {
        item?.let {
            if (helper.itemViewType == 2) {
                changeCol(helper.getView<CardView>(R.id.mCardBtn), item.isGet)
            }
        }
    }

    fun changeCol(card: CardView, isGet: Boolean) {
        if (isGet) {
            card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colc4))
        } else if (!isGet) {
            card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.col_f9))
        }
    }


}
