/*
 * Shows the anchor's listed goods as a paged list of ten items per page, opens a product or gift
 * detail on tap, and takes items down on request. A take-down tap queues the item in
 * pendingTakeDowns and calls the view model. Each take-down result removes the oldest queued item
 * from the adapter and posts events so the depot and live-shelves lists reload. A failed load
 * clears that queue, and an UpdateShelvesEvent reloads the list from the start.
 */
package app.sytadex.shop.ui.fragment

import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.LiveGood
import app.sytadex.shop.bean.StateType
import app.sytadex.shop.event.UpdateDepotEvent
import app.sytadex.shop.event.UpdateLiveShelvesEvent
import app.sytadex.shop.event.UpdateShelvesEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.GiftDetailAct
import app.sytadex.shop.ui.activity.ProductDetailAct
import app.sytadex.shop.ui.adapter.AnchorShelvesAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.UserViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/*
* 主播上架商品
* */
class AnchorShelvesFrag : ListFrag<UserViewModel, LiveGood>() {

    /**
     * Last item whose child view was clicked; it is overwritten on every child click but only read
     * for a take-down.
     */
    private var selectBean: LiveGood? = null

    /**
     * First-in first-out queue that pairs results with taps in the order they were made: tapping A
     * then B gives [A, B], so the first result removes A.
     */
    private val pendingTakeDowns = mutableListOf<LiveGood>()

    override fun getAdapter(): BaseQuickAdapter<LiveGood, BaseViewHolder>? {
        return AnchorShelvesAdapter()
    }

    override fun dataObserver() {
        mViewModel.mLoadState.observe(this, Observer {
            // A failed request posts no result, so no later result may take its queued row.
            if (it?.state == StateType.ERROR || it?.state == StateType.NETWORK) pendingTakeDowns.clear()
        })
        mViewModel.mAnchorGoodData.observe(this, Observer {
            it?.run {
                it.data?.run {
                    loadListData(this)
                }
            }
        })
        mViewModel.mSaleTakeDownData.observe(this, Observer {
            // Removes the oldest item queued when take-down was tapped, because the take-down response
            // does not say which item it was.
            if (pendingTakeDowns.isNotEmpty()) {
                // Removes by equality; if that item is no longer in the data, nothing changes.
                mAdapter?.data?.remove(pendingTakeDowns.removeAt(0))
            }
            // Runs even when the queue was empty, so the list is redrawn on every take-down
            // result.
            mAdapter?.notifyDataSetChanged()
            // A null adapter or a non-empty list skips the empty view.
            if (mAdapter?.data?.size == 0) {
                mAdapter?.setEmptyView(mEmptyView)
            }
            //通知 我的货仓数据刷新
            EventBus.getDefault().post(UpdateDepotEvent())
            //通知 主播商品列表刷新
            EventBus.getDefault().post(UpdateLiveShelvesEvent())
        })
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                // Saved on any child click; take-down taps also queue the item so the take-down
                // observer can remove this exact item when the request returns.
                selectBean = adapter.getItem(position) as LiveGood
                if (view.id == R.id.mTvTakeDown) {
                    pendingTakeDowns.add(selectBean!!)
                    mViewModel.takeDown(selectBean!!.item_id.toString())
                }
            }
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val bean = adapter.getItem(position) as LiveGood
                //普通商品
                if (!bean.vip_reward) {
                    // A bean with vip_reward false opens the product page and one with true opens
                    // the gift page; both pass bean.id as "goods_id".
                    requireActivity().startActivity<ProductDetailAct>("goods_id" to bean.id)
                } else {
                    //礼物
                    requireActivity().startActivity<GiftDetailAct>("goods_id" to bean.id)
                }
            }
        }


    }

    override fun initLogic() {
        // Requests page mPage with 10 items per page, the "up" argument and the stored token.
        mViewModel.getAnchorGoodList(mPage, 10, "up", MyApp.mToken)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateShelvesEvent(pEvent: UpdateShelvesEvent) {
        // Delivered on the main thread and reloads through the base list's refresh.
        onRefresh()
    }

}
