/*
 * Lists hot-search keywords with a 1-based rank. The first three ranks are tinted with col_cur,
 * and the rest get back the layout's own color.
 */
package app.sytadex.shop.ui.adapter

import android.content.res.ColorStateList
import android.widget.TextView
import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.bean.HotBean
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class HotSearchAdapter : MyBaseAdapter<HotBean>(R.layout.item_hot_search) {
    override fun convert(helper: BaseViewHolder, item: HotBean?) {
        item?.apply {
            val positionView = helper.getView<TextView>(R.id.mPosition)
            // The rank view's original colors are saved once, in a tag keyed by its id. This lets
            // a recycled row that held a top-three tint get those colors back.
            if (positionView.getTag(R.id.mPosition) == null) {
                positionView.setTag(R.id.mPosition, positionView.textColors)
            }
            if (helper.layoutPosition < 3) {
                helper.setTextColor(
                    R.id.mPosition,
                    ContextCompat.getColor(mContext, R.color.col_cur)
                )
            } else {
                positionView.setTextColor(positionView.getTag(R.id.mPosition) as ColorStateList)
            }
            helper.setText(R.id.mTvTopic, keyword)
                .setText(R.id.mPosition, (helper.layoutPosition + 1).toString())
        }

    }
}
