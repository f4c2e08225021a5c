/*
 * Shows coupon rows as the static item_coupon layout; convert binds nothing from its String items.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 优惠券
 */
class CouponAdapter : MyBaseAdapter<String>(R.layout.item_coupon) {

    override fun convert(helper: BaseViewHolder, item: String?) {
    }

}
