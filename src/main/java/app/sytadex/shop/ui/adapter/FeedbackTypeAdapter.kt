/*
 * Shows feedback types as item_feedback_type rows: a TextView with the type's name, selected when
 * is_select is true.
 */
package app.sytadex.shop.ui.adapter

import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.bean.FeedbackTypeBean
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 反馈类型
 */
class FeedbackTypeAdapter : MyBaseAdapter<FeedbackTypeBean>(R.layout.item_feedback_type){
    override fun convert(helper: BaseViewHolder, item: FeedbackTypeBean?) {
        item?.let {
            helper.getView<TextView>(R.id.mTvType).let {
                it.text = item.name
                // The selected state lets selector-based styling show which type is chosen.
                it.isSelected = item.is_select
            }
        }
    }
}
