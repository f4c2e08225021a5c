/*
 * Shows coupons as a list screen of String items with a CouponAdapter, customising only the title,
 * the back button and the empty view. No data is requested and dataObserver observes nothing, so
 * the list gets its contents only from initLogic.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sytadex.shop.R
import app.sytadex.shop.ui.adapter.CouponAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.ToolsViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 优惠券
 */
class CouponAct : ListAct<ToolsViewModel, String>() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.coupon)
    }

    override fun getAdapter(): BaseQuickAdapter<String, BaseViewHolder>? =
            CouponAdapter()

    override fun dataObserver() {
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
    }

    override fun initEmptyData() {
        // Whitens the refresh layout behind the empty view and sets the no-coupon image and hint.
        mEmptyView?.let { view ->
            findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
            view.findViewById<ImageView>(R.id.mIv).setImageResource(R.mipmap.ic_no_coupon)
            view.findViewById<TextView>(R.id.mTv).setText(R.string.hint_no_coupon)
        }
    }

    override fun initLogic() {
        // Loads an empty list instead of requesting data, so the screen never has any coupon rows.
        loadListData(emptyList())
    }
}
