/*
 * Lists the user's coupons: initLogic asks the view model for one page, and dataObserver feeds
 * each response's data into loadListData.
 */
package app.sytadex.shop.ui.fragment

import androidx.lifecycle.Observer
import app.sytadex.shop.bean.Coupons
import app.sytadex.shop.ui.adapter.MyCouponsAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.UserViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyCouponsFrag : ListFrag<UserViewModel, Coupons>() {

    var selectBean: Coupons? = null

    override fun getAdapter(): BaseQuickAdapter<Coupons, BaseViewHolder>? {
        // The same page argument that picks the requested status is also passed to the adapter.
        return MyCouponsAdapter(requireArguments().getInt("page"))
    }

    override fun initLogic() {
        // Page 0 requests available coupons and every other value requests expired ones; a missing
        // key reads as 0.
        if (requireArguments().getInt("page")==0){
            mViewModel.getCouponsList("available", mPage)
        }else{
            mViewModel.getCouponsList("expired", mPage)
        }
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            // The clicked item is only read; no selection is made here
            val item = adapter.getItem(position) as Coupons
        }
    }

    override fun dataObserver() {
        mViewModel.mMyCoupons.observe(this, Observer {
            // A null response or null data is skipped, so the list is not updated.
            it?.let { it1 -> it.data?.let { it2 -> loadListData(it2) } }
        })
    }


}
