/*
 * Lists refund reasons, showing each reason's text. The view's selected state is set from
 * is_select so the layout's selected styling marks the chosen reason.
 */
package app.sytadex.shop.ui.adapter

import android.widget.TextView

import app.sytadex.shop.R
import app.sytadex.shop.bean.RefundReasonsBean
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class RefundReasonAdapter : MyBaseAdapter<RefundReasonsBean>(R.layout.item_refund_reason){
    override fun convert(helper: BaseViewHolder, item: RefundReasonsBean?) {
        item?.let {
            val tvReasons = helper.getView<TextView>(R.id.mTvReasons)
            tvReasons.text = it.reason
            tvReasons.isSelected = it.is_select
        }
    }
}
