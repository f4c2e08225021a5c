/*
 * Binds one coin-flow entry per row, showing a month label above rows marked as headers and
 * colouring the amount by its sign.
 */
package app.sytadex.shop.ui.adapter

import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.bean.ScoreFlowsBean
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CoinFlowAdapter : MyBaseAdapter<ScoreFlowsBean.Item>(R.layout.item_coin_flow) {

    override fun convert(helper: BaseViewHolder, item: ScoreFlowsBean.Item) {
        // setGone with true makes the month visible; the else branch hides it again, which a
        // recycled row needs.
        if (item.isHeader) {
            helper.setGone(R.id.mTvMonth, true).setText(R.id.mTvMonth, item.month)
        } else {
            helper.setGone(R.id.mTvMonth, false)
        }

        helper
            .setText(R.id.mTvCoinFlowType, item.flow_type_display)
            .setText(R.id.mTvCoinFlowTime, item.created_at_friendly)
        // The sign is read from the text itself: "-3" is shown as is, while "5" or "0" becomes
        // "+5" or "+0" in the other colour.
        if (item.amount.startsWith("-")) {
            helper.setText(R.id.mTvCoinFlowAmount, item.amount)
                .setTextColor(R.id.mTvCoinFlowAmount, ContextCompat.getColor(mContext, R.color.col1fc))
        } else {
            helper.setText(R.id.mTvCoinFlowAmount, "+${item.amount}")
                .setTextColor(R.id.mTvCoinFlowAmount, ContextCompat.getColor(mContext, R.color.email_red))
        }
    }
}
