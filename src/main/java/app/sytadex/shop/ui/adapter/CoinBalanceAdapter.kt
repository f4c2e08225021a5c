/*
 * Fills each coupon row with its title, condition, availability, range and earned-coin text, and
 * registers the use button for the adapter's child-click callback.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.bean.Coupons
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CoinBalanceAdapter : MyBaseAdapter<Coupons>(R.layout.item_coin_balance) {

    override fun convert(helper: BaseViewHolder, item: Coupons?) {
        if (item == null) {
            return
        }

        // The earn_coin_more resource is used as a format pattern, with score as its only
        // argument.
        val amountString = String.format(mContext.resources.getString(R.string.earn_coin_more), item.score)

        helper
            .setText(R.id.mTvCouponTitle, item.title)
            .setText(R.id.mTvCondition, item.situation)
            .setText(R.id.mTvTime, item.available_desc)
            .setText(R.id.mTvCoin, amountString)
            .setText(R.id.mTvRange, item.condition_show)

        helper.addOnClickListener(R.id.mTvUse)
    }

}
