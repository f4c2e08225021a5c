/*
 * Renders coupons in one of two styles chosen by the adapter-wide index. When index is 1, every
 * row gets the unusable background, hint and team colours, and no use button. Any other value
 * shows the normal row. In the normal style, items with isDialog set show a selection mark that
 * reflects isSelect in place of the use button. Taps on the use button reach the base adapter's
 * child click listener.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.bean.Coupons
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class MyCouponsAdapter(var index: Int) : MyBaseAdapter<Coupons>(R.layout.item_my_coupon) {

    override fun convert(helper: BaseViewHolder, item: Coupons?) {
        item?.let {
            // Colours are set only in this branch, so rows in the other style rely on the layout's
            // default colours.
            if (index == 1) {
                helper.getView<LinearLayout>(R.id.mLinBg)
                    .setBackgroundResource(R.mipmap.ic_couponbg_unusable)
                helper.setGone(R.id.mTvUse, false)
                    .setText(R.id.mTvName, it.title)
                    .setTextColor(
                        R.id.mTvName,
                        ContextCompat.getColor(mContext, R.color.hint_color)
                    )
                    .setText(R.id.mTvCondition, it.situation)
                    .setTextColor(
                        R.id.mTvCondition,
                        ContextCompat.getColor(mContext, R.color.hint_color)
                    )
                    .setText(
                        R.id.mTvTime,
                        it.start_time + " - " + it.end_time
                    )
                    .setTextColor(
                        R.id.mTvTime,
                        ContextCompat.getColor(mContext, R.color.team_col)
                    )
                    .setText(R.id.mTvRange, it.condition_show)
                    .setTextColor(
                        R.id.mTvRange,
                        ContextCompat.getColor(mContext, R.color.hint_color)
                    )
            } else {
                helper.setText(R.id.mTvName, it.title)
                    .setText(R.id.mTvCondition, it.situation)
                    .setText(
                        R.id.mTvTime,
                        it.start_time + " - " + it.end_time
                    )
                    .setText(R.id.mTvRange, it.condition_show)

                // Dialog mode hides the use button and shows the selection mark, and the else
                // branch does the reverse, so a recycled row never shows both.
                if (it.isDialog) {
                    helper.setGone(R.id.mTvUse, false)
                        .setGone(R.id.mIvSelect, true)
                        .getView<ImageView>(R.id.mIvSelect)
                        .isSelected = it.isSelect
                } else {
                    helper.setGone(R.id.mTvUse, true)
                        .setGone(R.id.mIvSelect, false)
                }
                // Registered only for usable coupons; the unusable branch hides the button and
                // adds no listener.
                helper.addOnClickListener(R.id.mTvUse)
            }
        }
    }
}
