/*
 * Shows one tab of a live-selling goods list inside a LiveGoodsListDialog parent, where the TYPE
 * argument picks the tab: 0 lists "up" goods and any other value lists "down" goods. A button
 * click on a row queues that row in pendingItems and sends a view-model request. Each result
 * LiveData then takes the oldest queued row and either removes it or changes its status. The
 * parent's counter is updated through changeNum, and take-down and put-up results also reload the
 * other tab.
 */
package app.sytadex.shop.ui.fragment

import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.bean.LiveWarehouseBean
import app.sytadex.shop.bean.StateType
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.LiveGoodsAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.UserViewModel
import app.sytadex.shop.widget.LiveGoodsListDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LiveGoodsChildFrag : ListFrag<UserViewModel, LiveWarehouseBean.ItemBean>() {


    /**
     * Id of the row currently in "showing" status, or -1 for none; setIndex sets it from loaded
     * data and the show/unshow results update it.
     */
    var oldSelectId = -1
    /**
     * Last count sent to the parent; each removal result lowers it by one through changeNum.
     */
    var total = 0
    /** Rows whose request was sent, in request order; each result is for the oldest one. */
    private val pendingItems = mutableListOf<LiveWarehouseBean.ItemBean>()


    override fun getAdapter(): BaseQuickAdapter<LiveWarehouseBean.ItemBean, BaseViewHolder>? {
        return LiveGoodsAdapter(requireArguments().getInt(TYPE))
    }

    override fun dataObserver() {
        mViewModel.mLoadState.observe(this, Observer {
            // A failed request posts no result, so no later result may take its queued row.
            if (it?.state == StateType.ERROR || it?.state == StateType.NETWORK) pendingItems.clear()
        })
        mViewModel.mLiveWareHoseLivData.observe(this, Observer {
            it?.let { result ->
                result.data?.let {data ->
                    if (requireArguments().getInt(TYPE) == 0) {
                        // Only tab 0 gets index numbers before display.
                        setIndex(data.items)
                    } else {
                        loadListData(data.items)
                    }
                    total = data.total

                    changeNum(total)

                }

            }
        })
        mViewModel.mSaleTakeDownData.observe(this, Observer {
            // Take-down result: the oldest queued row is dropped from the adapter data.
            if (pendingItems.isNotEmpty()) mAdapter?.let { adapter->
                adapter.data.remove(pendingItems.removeAt(0))

            }

            mAdapter?.notifyDataSetChanged()
            changeNum(total - 1)
            // The removed good now belongs to the other tab, so the parent reloads that list.
            refresh()
        })

        mViewModel.mCancelGoodsLiveData.observe(this, Observer {
            if (pendingItems.isNotEmpty()) mAdapter?.let { adapter->
                adapter.data.remove(pendingItems.removeAt(0))

            }

            mAdapter?.notifyDataSetChanged()
            changeNum(total - 1)
        })


        mViewModel.mSalePutUpData.observe(this, Observer {
            if (pendingItems.isNotEmpty()) mAdapter?.let { adapter->
                adapter.data.remove(pendingItems.removeAt(0))

            }
            mAdapter?.notifyDataSetChanged()
            changeNum(total - 1)
            refresh()
        })

        // Set-showing result: the queued row becomes "showing", and the row matching the previous
        // oldSelectId is put back to "up".
        mViewModel.mSetShowLivData.observe(this, Observer {
            if (pendingItems.isNotEmpty()) mAdapter?.let { adapter->
                val item = pendingItems.removeAt(0)
                item.status = "showing"
                if (oldSelectId > -1) {
                    adapter.data.forEach {
                        if (it.id == oldSelectId) {
                            it.status = "up"
                        }
                    }
                }
                adapter.notifyDataSetChanged()
                oldSelectId = item.id
            }

        })

        // Unshow result: the queued row returns to "up" and no row is recorded as showing.
        mViewModel.mUnSetShowLivData.observe(this, Observer {
            if (pendingItems.isNotEmpty()) mAdapter?.let { adapter ->
                val item = pendingItems.removeAt(0)
                item.status = "up"
                adapter.notifyItemChanged(adapter.data.indexOf(item))
                oldSelectId = -1
            }
        })
    }


    /**
     * Records the id of any "showing" item, giving the last one in the list, then numbers the
     * items and hands them to the list.
     */
    fun setIndex(
        bean: MutableList<LiveWarehouseBean.ItemBean>

    ) {

        for (item in bean) {
            if (item.status == "showing") {
                oldSelectId = item.id
            }
        }
        // Items are numbered in descending order, continuing after the ones already loaded
        val count: Int = if(mAdapter!!.data.isNullOrEmpty()){
            0
        }else {
            if (isLoadState() == 1){
                0
            }else{
                mAdapter!!.data.size
            }
        }
        bean.forEachIndexed { index, listBean ->
            listBean.index = count + bean.size - index - 1
        }

        loadListData(bean)

    }






    /**
     * Stores num as total and shows it on the parent's left counter for tab 0 or the right counter
     * otherwise; the cast fails if the parent is not a LiveGoodsListDialog.
     */
    fun changeNum(num: Int) {
        total = num
        if (requireArguments().getInt(TYPE) == 0) {
            (parentFragment as LiveGoodsListDialog).setLeft(num)

        }else{
            (parentFragment as LiveGoodsListDialog).setRight(num)
        }
    }


    /**
     * Asks the parent to reload the opposite tab: tab 0 requests type 1, and the other tab
     * requests type 0.
     */
    fun refresh() {
        if (requireArguments().getInt(TYPE) == 0) {
            (parentFragment as LiveGoodsListDialog).refreshList(type = 1)

        }else{
            (parentFragment as LiveGoodsListDialog).refreshList(type = 0)
        }
    }

    companion object {

        const val TYPE = "type"
    }

    override fun setEventListeners() {
        mAdapter?.let {
            it.setOnItemChildClickListener { adapter, view, position ->

                val bean = adapter.getItem(position) as LiveWarehouseBean.ItemBean
                view.checkSingleClick {
                    // Only the two buttons that send a request queue the row, so each result
                    // matches one queued row in click order.
                    if (view.id == R.id.mTvDown || view.id == R.id.mCardUp) pendingItems.add(bean)
                    when (view.id) {
                        R.id.mTvDown -> {
                            if (requireArguments().getInt(TYPE) == 0) {
                                mViewModel.takeDown(bean.id.toString())

                            } else {
                                mViewModel.LiveGoodsCancel(bean.id.toString())
                            }
                        }
                        R.id.mCardUp -> {
                            if (requireArguments().getInt(TYPE) == 0) {
                                // On tab 0 the card button toggles the showing state, while on the
                                // other tab it puts the good back up.
                                if (bean.status == "showing") {
                                    mViewModel.unSetShowing(bean.id.toString())
                                } else {

                                    mViewModel.setShowing(bean.id.toString())
                                }
                            } else {
                                //上架
                                mViewModel.putUp(bean.id.toString())
                            }
                        }

                    }
                }

            }
        }
    }

    /**
     * Loads page mPage with status "up" for tab 0 and "down" otherwise.
     */
    override fun initLogic() {

        if (requireArguments().getInt(TYPE) == 0) {

            mViewModel.getLiveList("up", mPage)
        } else {
            mViewModel.getLiveList("down", mPage)
        }
    }

}
