/*
 * Lists warehouse goods for one of two tabs chosen by the TYPE argument: 0 loads the "up" list,
 * any other value the "down" list. Tapping a row's button sends putUp, takeDown or LiveGoodsCancel
 * and queues that row. Each success result removes the oldest queued row and lowers this tab's
 * count in the hosting GoodsShelvesAct. Put-up and take-down results also ask the activity to
 * refresh the other tab. An error clears the queue.
 */
package app.sytadex.shop.ui.fragment

import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.bean.LiveWarehouseBean
import app.sytadex.shop.bean.StateType
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.GoodsShelvesAct
import app.sytadex.shop.ui.adapter.GoodsShelveAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.UserViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GoodsShelvesFrag : ListFrag<UserViewModel, LiveWarehouseBean.ItemBean>() {

    /**
     * Holds the server-reported total for this tab, not the number of rows loaded; changeNum keeps
     * it in step with the activity's counter.
     */
    var total = 0
    /**
     * Rows waiting for a server reply, oldest first: taps on A then B give [A, B], and the first
     * success removes A.
     */
    private val pendingItems = mutableListOf<LiveWarehouseBean.ItemBean>()

    private fun removePendingItem() {
        // Removes the row from the adapter's backing list by equality, which does not redraw, so
        // each caller follows with notifyDataSetChanged; an empty queue removes nothing.
        if (pendingItems.isNotEmpty()) mAdapter?.data?.remove(pendingItems.removeAt(0))
    }

    companion object {
        const val TYPE = "type"
    }

    override fun getAdapter(): BaseQuickAdapter<LiveWarehouseBean.ItemBean, BaseViewHolder>? {
        return GoodsShelveAdapter(requireArguments().getInt(TYPE))
    }

    override fun dataObserver() {
        mViewModel.mLoadState.observe(this, Observer {
            // A failed request posts no result, so no later result may take its queued row.
            if (it?.state == StateType.ERROR || it?.state == StateType.NETWORK) pendingItems.clear()
        })
        mViewModel.mLiveWareHoseLivData.observe(this, Observer {
            it?.data?.let { it1 ->
                loadListData(it1.items)
                total = it1.total
                changeNum(total)
            }
        })
        mViewModel.mSaleTakeDownData.observe(this, Observer {
            removePendingItem()
            mAdapter?.notifyDataSetChanged()
            // A total of 5 becomes 4 and is shown on this tab's label.
            changeNum(total - 1)
            setChangeOther()
        })
        mViewModel.mCancelGoodsLiveData.observe(this, Observer {
            removePendingItem()
            mAdapter?.notifyDataSetChanged()
            changeNum(total - 1)
        })
        mViewModel.mSalePutUpData.observe(this, Observer {
            removePendingItem()
            mAdapter?.notifyDataSetChanged()
            changeNum(total - 1)
            setChangeOther()
        })

    }

    fun setChangeOther() {
        //刷新另一个列表的数据
        if (requireArguments().getInt(TYPE) == 0) {
            (requireActivity() as GoodsShelvesAct).refreshList(1)
        } else {
            (requireActivity() as GoodsShelvesAct).refreshList(0)
        }
    }

    fun changeNum(num: Int) {
        total = num
        if (requireArguments().getInt(TYPE) == 0) {
            (requireActivity() as GoodsShelvesAct).setLeft(num)
        } else {
            (requireActivity() as GoodsShelvesAct).setRight(num)
        }
    }


    override fun setEventListeners() {
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as LiveWarehouseBean.ItemBean
            view.checkSingleClick {
                when (view.id) {
                    R.id.mCardUp -> {
                        // The row is queued before the request is sent, so the result observer
                        // knows which row to drop.
                        pendingItems.add(item)
                        mViewModel.putUp(item.id.toString())
                    }
                    R.id.mTvHandle -> {
                        pendingItems.add(item)
                        if (requireArguments().getInt(TYPE) == 0) {
                            mViewModel.takeDown(item.id.toString())
                        } else {
                            mViewModel.LiveGoodsCancel(item.id.toString())
                        }
                    }
                }
            }


        }
    }

    override fun initLogic() {
        if (requireArguments().getInt(TYPE) == 0) {
            mViewModel.getLiveList("up", mPage)
        } else {
            mViewModel.getLiveList("down", mPage)
        }
    }

}
