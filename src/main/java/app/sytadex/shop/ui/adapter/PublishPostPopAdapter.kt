/*
 * Lists article types in a popup. A row whose isSelect is true gets pink text with a check icon on
 * its right, and every other row is black with no icon.
 */
package app.sytadex.shop.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.bean.ArticleType
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class PublishPostPopAdapter : MyBaseAdapter<ArticleType>(R.layout.item_pop_pulishpost) {

    override fun convert(helper: BaseViewHolder, item: ArticleType?) {
        if (null != item) {
            val tvSort = helper.getView<TextView>(R.id.mTvName)
            changeState(tvSort, item.isSelect)
            tvSort.text = item.name
        }

    }

    /**
     * Both branches set the drawable and the colour, so a recycled TextView never keeps the
     * selected look of its previous item.
     */
    private fun changeState(textView: TextView, isSelect: Boolean) {
        if (isSelect) {
            val drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_goods_sort_choose)
                    ?: throw NullPointerException()
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // minimum width and height first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            textView.setCompoundDrawables(null, null, drawable, null)
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_pink))
        } else {
            textView.setCompoundDrawables(null, null, null, null)
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_black))
        }
    }
}
