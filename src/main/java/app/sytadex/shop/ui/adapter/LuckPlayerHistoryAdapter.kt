/*
 * Lists lucky-draw player history rows, picking a layout per item type and filling nickname,
 * mobile and bet count the same way for both.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.bean.LuckPlayerHistoryBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LuckPlayerHistoryAdapter(list: List<LuckPlayerHistoryBean>?) :
    BaseMultiItemQuickAdapter<LuckPlayerHistoryBean, BaseViewHolder>(list) {
    /**
     * Items of type 0 use the win-history layout and items of type 1 the purchase-history layout.
     * Because both are bound alike, both layouts need mTvName, mTvTel and mTvCount.
     */
    init {
        addItemType(0, R.layout.item_win_history)
        addItemType(1, R.layout.item_purchase_history)
    }

    override fun convert(helper: BaseViewHolder, item: LuckPlayerHistoryBean?) {

        item?.let {
            helper.setText(R.id.mTvName, it.nickname)
                .setText(R.id.mTvTel, it.mobile)
                .setText(R.id.mTvCount, it.bets.toString())
        }
    }


}
