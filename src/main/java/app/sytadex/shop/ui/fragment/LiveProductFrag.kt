/*
 * Shows a paged list of goods for one category and lets the user toggle items into the hosting
 * ProductAct's selection. initView reads the category id from the arguments, and initLogic
 * requests the current page only when that id is set. dataObserver passes each loaded list to
 * ListFrag's loadListData. A successful add-to-depot result shows a toast and posts two EventBus
 * events. Child clicks add or remove a bean in the activity and flip its isSelect flag, and a
 * refresh clears the activity's whole selection.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.event.UpdateDepotEvent
import app.sytadex.shop.event.UpdateLiveAttrEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.ProductAct
import app.sytadex.shop.ui.adapter.ProductListAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.ShopViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.toast.ToastUtils
import org.greenrobot.eventbus.EventBus

class LiveProductFrag: ListFrag<ShopViewModel, GoodsListBean>(){

    companion object{
        const val CATEGORY_ID = "category_id"
    }

    /**
     * Stays -1 when the argument is missing, and initLogic then makes no request.
     */
    private var mCategoryId = -1


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The !! throws if the fragment was created without an arguments bundle.
        mCategoryId = arguments!!.getInt(CATEGORY_ID,-1)
    }

    override fun getAdapter(): BaseQuickAdapter<GoodsListBean, BaseViewHolder>? {
        return ProductListAdapter()
    }

    override fun dataObserver() {
        mViewModel.mGoodsListForLiveData.observe(viewLifecycleOwner, Observer {
            it?.data?.let { list->
                loadListData(list)
            }
        })
        // Observed with the fragment itself as owner, not viewLifecycleOwner as above; each
        // emission shows a toast and notifies UpdateDepotEvent and UpdateLiveAttrEvent
        // subscribers.
        mViewModel.mAddDepotData.observe(this, Observer {
            ToastUtils.show(R.string.add_sale_success)
            EventBus.getDefault().post(UpdateDepotEvent())
            EventBus.getDefault().post(UpdateLiveAttrEvent())
        })
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            checkSingleClick(view) {
                val bean = adapter.getItem(i) as GoodsListBean
            }
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, i ->
            var bean = adapter.getItem(i) as GoodsListBean
            checkSingleClick(view) {//设置点击防抖效果
                // The view's current selected state picks the direction, and the host must be a
                // ProductAct or the cast throws.
                if (view.isSelected){
                    (requireActivity() as ProductAct).removeSelect(bean)
                }else{
                    (requireActivity() as ProductAct).addSelect(bean)
                }
                bean = mAdapter!!.data[i]
                // The flag becomes the opposite of the drawn state, for example selected true
                // leads to removeSelect and then isSelect false. notifyItemChanged then rebinds
                // only that row.
                bean.isSelect = !view.isSelected
                mAdapter?.notifyItemChanged(i)
            }
        }
    }

    override fun initLogic() {
        if (mCategoryId != -1){
            // mPage is the page counter kept by ListFrag.
            mViewModel.getGoodsListByCategoryThrLive(mCategoryId,mPage)
        }
    }

    override fun onRefresh() {
        // After the base refresh, every selection held by the host activity is cleared as well.
        super.onRefresh()
        (requireActivity() as ProductAct).removeAll()
    }
}
