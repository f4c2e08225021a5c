/*
 * Binds logistics entries into a vertical timeline, where each row shows a description and a time.
 * Styling depends only on the row's adapter position: the first row is highlighted, and the last
 * row gets extra bottom padding.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.bean.LogisticsInfoBean
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 物流信息
 */
class LogisticsInfoAdapter : MyBaseAdapter<LogisticsInfoBean>(R.layout.item_logistics_info) {
    override fun convert(helper: BaseViewHolder, item: LogisticsInfoBean?) {

        item?.let {
            helper.setText(R.id.mTvInfo, it.desc)
                .setText(R.id.mTvTime, it.time)
            // Position 0 selects the dot, hides the line above it and uses black text. Every other
            // row clears the selection, shows the line and uses the accent color, so each branch
            // resets everything the other one sets.
            if (helper.adapterPosition == 0) {
                val mIvDot = helper.getView<ImageView>(R.id.mIvDot)
                mIvDot.isSelected = true
                helper.setVisible(R.id.mVTopLine, false)
                    .setTextColor(R.id.mTvInfo, ContextCompat.getColor(mContext, R.color.text_black))
                    .setTextColor(R.id.mTvTime, ContextCompat.getColor(mContext, R.color.text_black))
            } else {
                val mIvDot = helper.getView<ImageView>(R.id.mIvDot)
                mIvDot.isSelected = false
                helper.setVisible(R.id.mVTopLine, true)
                    .setTextColor(R.id.mTvInfo, ContextCompat.getColor(mContext, R.color.colorAccent))
                    .setTextColor(R.id.mTvTime, ContextCompat.getColor(mContext, R.color.colorAccent))
            }
            val mLlItem = helper.getView<ConstraintLayout>(R.id.mLlItem)
            // Only the row at data.size - 1 gets dp_20 of bottom padding, so with five entries
            // that is position 4. All other rows are reset to 0.
            val pading = if (helper.adapterPosition == data.size - 1) mContext.resources.getDimension(
                R.dimen.dp_20
            ).toInt() else 0
            mLlItem.setPadding(0, 0, 0, pading)

        }

    }
}
