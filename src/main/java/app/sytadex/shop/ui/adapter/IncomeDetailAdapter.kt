/*
 * Binds VipIncomeBean rows showing a period label followed by order count, expected income and
 * settled income. The label is taken from periodTitles using the row's layout position. The first
 * row shows the plain title, and every later row also gets a yellow-tinted shape drawable to the
 * left of the label.
 */
package app.sytadex.shop.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.bean.VipIncomeBean
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 收益----明细
 * **/

class IncomeDetailAdapter : MyBaseAdapter<VipIncomeBean>(R.layout.item_income_detail) {

    override fun convert(helper: BaseViewHolder, item: VipIncomeBean?) {
        item?.let {

            if (0 == helper.layoutPosition) {
                helper.setText(R.id.mTvDate, periodTitles[0])
            } else {
                // The cast assumes shape_income_date is a shape drawable; mutate gives this row
                // its own state, so the colour change does not spread to other users of the same
                // resource.
                val drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_income_date)
                val gdLeft = drawable as GradientDrawable
                gdLeft.mutate()

                gdLeft.setColor(ContextCompat.getColor(mContext, R.color.text_yellow))
                // setCompoundDrawables draws using the drawable's current bounds, so the bounds
                // must be set first or nothing appears.
                gdLeft.setBounds(0, 0, gdLeft.getMinimumWidth(), gdLeft.getMinimumHeight())
                val mTvDate = helper.getView<TextView>(R.id.mTvDate)
                mTvDate.setCompoundDrawables(gdLeft, null, null, null)
                // layoutPosition indexes periodTitles, so rows must stay within 0..3.
                mTvDate.text = mTvDate.resources.getString(periodTitles[helper.layoutPosition])
            }

            helper.setText(R.id.mTvOrder, it.order_count)
                  .setText(R.id.mTvExpect, it.expect_income)
                  .setText(R.id.mTvSettled, it.settled_income)
        }
    }
}
