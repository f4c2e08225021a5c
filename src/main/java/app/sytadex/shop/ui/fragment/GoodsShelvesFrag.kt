package app.sytadex.shop.ui.fragment

import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.bean.LiveWarehouseBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.GoodsShelvesAct
import app.sytadex.shop.ui.adapter.GoodsShelveAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.UserViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GoodsShelvesFrag : ListFrag<UserViewModel, LiveWarehouseBean.ItemBean>() {

    /**
     * Stays -1 until an item's child view is clicked. The result observers index the list with it,
     * so a click must come before each response.
     */
    var upPosition = -1
    var total = 0

    companion object {
        /**
         * A type of 0 is the "up" list and the left count. Any other value is the "down" list and
         * the right count.
         */
        const val TYPE = "type"
    }

    override fun getAdapter(): BaseQuickAdapter<LiveWarehouseBean.ItemBean, BaseViewHolder>? {
        return GoodsShelveAdapter(requireArguments().getInt(TYPE))
    }

    override fun dataObserver() {
        mViewModel.mLiveWareHoseLivData.observe(this, Observer {
            it?.data?.let { it1 ->
                loadListData(it1.items)
                total = it1.total
                changeNum(total)
            }
        })
        mViewModel.mSaleTakeDownData.observe(this, Observer {
            // Removes the tapped row and lowers the count by one. The item now belongs to the
            // other list, so that list is refreshed too.
            mAdapter?.data?.remove(mAdapter!!.data.get(upPosition))
            mAdapter?.notifyDataSetChanged()
            changeNum(total - 1)
            setChangeOther()
        })
        mViewModel.mCancelGoodsLiveData.observe(this, Observer {
            // A cancel lowers the count without refreshing the other list.
            mAdapter?.data?.remove(mAdapter!!.data.get(upPosition))
            mAdapter?.notifyDataSetChanged()
            changeNum(total - 1)
        })
        mViewModel.mSalePutUpData.observe(this, Observer {
            mAdapter?.data?.remove(mAdapter!!.data.get(upPosition))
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
        // Stores the new count so that the next removal subtracts from it.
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
            upPosition = position
            view.checkSingleClick {
                when (view.id) {
                    R.id.mCardUp -> {
                        mViewModel.putUp(item.id.toString())
                    }
                    R.id.mTvHandle -> {
                        // On list 0 this button takes the item down. On the other list it cancels
                        // the item.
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
