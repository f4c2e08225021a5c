/*
 * Shows circle navigation names and highlights the one at the selected position with selected
 * state and text_pink, while every other name is unselected and colorAccent.
 */
package app.sytadex.shop.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

/**
 * 圈子导航分类
 */
class CircleNavAdapter : MyBaseAdapter<String>(R.layout.item_circle_nav) {
    /**
     * Layout position of the highlighted name; it starts at 0, so the first name is highlighted
     * before any selection.
     */
    private var mPos: Int = 0

    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {
            helper.setText(R.id.mTvNavName, item)
            if (helper.layoutPosition == mPos) {
                helper.getView<TextView>(R.id.mTvNavName).isSelected = true
                helper.setTextColor(R.id.mTvNavName, ContextCompat.getColor(mContext, R.color.text_pink))
            } else {
                helper.getView<TextView>(R.id.mTvNavName).isSelected = false
                helper.setTextColor(R.id.mTvNavName, ContextCompat.getColor(mContext, R.color.colorAccent))
            }
        }
    }

    /**
     * Rebinds every row so the old name loses its highlight and the new one gains it.
     */
    fun setSelection(pos: Int) {
        mPos = pos
        this.notifyDataSetChanged()
    }

}
