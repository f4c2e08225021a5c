/*
 * Lists recommended VIP entries for the type string passed under VIP_TYPE. That argument both
 * builds the adapter and keys the request for mPage, and results with non-null data go to
 * loadListData.
 */
package app.sytadex.shop.ui.fragment

import androidx.lifecycle.Observer
import app.sytadex.shop.bean.VipType
import app.sytadex.shop.ui.adapter.RecommendVipAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.VipViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * <p>
 * 推荐会员列表
 * <p>
 */
class RecommendVipFrag : ListFrag<VipViewModel, VipType>() {

    companion object {
        const val VIP_TYPE = "vip_type"
    }

    /**
     * Throws if there is no arguments bundle. If VIP_TYPE is missing, the adapter is null and
     * initLogic sends no request.
     */
    override fun getAdapter(): BaseQuickAdapter<VipType, BaseViewHolder>? = arguments!!.getString(VIP_TYPE)?.let {
        RecommendVipAdapter(it)
    }

    override fun initLogic() {
        arguments!!.getString(VIP_TYPE)?.let {
            mViewModel.getRecommendVip(it, mPage)
        }

    }

    override fun setEventListeners() {

    }

    override fun dataObserver() {
        mViewModel.mRecommendVipLiveData.observe(this, Observer {
            it.data?.let { list ->
                loadListData(list)
            }

        })
    }


}
