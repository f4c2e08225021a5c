/*
 * Shows the user's coupons in two tabs, available and expired, each backed by its own
 * MyCouponsFrag that is told its tab index through the "page" argument. The pager opens on the tab
 * index passed in the "position" intent extra, or on the first tab if none is given.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import app.sytadex.shop.R
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.ui.fragment.MyCouponsFrag
import app.sytadex.shop.vm.UserViewModel
import kotlinx.android.synthetic.main.act_coupons.*

class CouponsAct : BaseAct<UserViewModel>() {

    // Filled in initView in tab order, so list index i is the fragment for tab i when handed to
    // the adapter.
    var frag = arrayListOf<MyCouponsFrag>()
    override fun getMLayoutRes()= R.layout.act_coupons


    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.my_coupon)
        val tab = mutableListOf(resources.getString(R.string.available), resources.getString(R.string.expired))
        tab.forEachIndexed { index, _ ->
            frag.add(MyCouponsFrag().apply {
                arguments=Bundle().apply {
                    // Index 0 is the available tab and 1 is the expired tab, matching the order of
                    // the titles above.
                    putInt("page",index)
                }
            })
        }
        // With two tabs a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild them.
        mViewPager.offscreenPageLimit = tab.size
        mViewPager.adapter = TabViewPager(tab, frag,supportFragmentManager)
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPager.currentItem=intent.getIntExtra("position",0)
    }

    override fun setEventListeners() {
        onClickIvBackEvent{
            finish()
        }
    }

    override fun initLogic() {
    }

    override fun dataObserver() {

    }
}
