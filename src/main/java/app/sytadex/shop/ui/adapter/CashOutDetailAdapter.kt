/*
 * Binds a withdrawal record row: an optional month header, the state text, the amounts and the
 * creation time. setIcState gives the state text a leading icon and a colour picked by the state
 * string.
 */
package app.sytadex.shop.ui.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.bean.CashItem
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CashOutDetailAdapter : MyBaseAdapter<CashItem>(R.layout.item_cash_out_detail) {

    override fun convert(helper: BaseViewHolder, item: CashItem?) {
        item ?: return
        // mTvDate's visibility is set by isHeader, and only header rows get the month text.
        if (item.isHeader){
            helper.setGone(R.id.mTvDate, true)
                .setText(R.id.mTvDate, item.month)
        }else{
            helper.setGone(R.id.mTvDate, false)
        }
        // actual_amount is shown with a leading minus, for example "95" shows as "-95", while
        // amount and fee are shown as given.
        helper.setText(R.id.mTvTip, item.state_display)
            .setText(R.id.mTvAmount, "-" + item.actual_amount)
            .setText(R.id.mTvShowTotal, item.amount)
            .setText(R.id.mTvShowTax, item.fee)
        // "transferred" gets the success icon; "failed" and "refused" get the failed icon; any
        // other state, such as a pending one, gets the yellow in-progress look.
        when (item.state) {
            "transferred" -> setIcState(helper.getView(R.id.mTvTip), R.color.wallet_reduce, R.mipmap.ic_cash_success)
            "failed", "refused" -> setIcState(helper.getView(R.id.mTvTip), R.color.cash_failed, R.mipmap.ic_cash_failed)
            else -> setIcState(helper.getView(R.id.mTvTip), R.color.text_yellow, R.mipmap.ic_cashing)
        }
        helper.setText(R.id.mTvData, item.created_at)
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are first set to its minimum
     * size; with empty bounds the icon would not be drawn. The !! throws if the drawable cannot be
     * loaded.
     */
    private fun setIcState(textView: TextView, col: Int, ic: Int) {
        val stateIc = ContextCompat.getDrawable(mContext, ic)
        stateIc!!.setBounds(0, 0, stateIc.minimumWidth, stateIc.minimumHeight)
        textView.setCompoundDrawables(stateIc, null, null, null)
        textView.setTextColor(ContextCompat.getColor(mContext, col))
    }
}
