/*
 * Lists a live room's warehouse goods page by page. initLogic requests page mPage for the room id,
 * and dataObserver numbers each batch in descending order, loads it into the list and pushes the
 * total to the parent dialog's header. It must be hosted as a child of AudienceGoodsListFrag, or
 * the cast in changeNum fails.
 */
package app.sytadex.shop.ui.fragment

import androidx.lifecycle.Observer

import app.sytadex.shop.bean.LiveWarehouseBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.AudioGoodsAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.UserViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AudioGoodsChildFrag : ListFrag<UserViewModel, LiveWarehouseBean.ItemBean>() {


    companion object {
        const val ROOM_ID = "room_id"//直播间id
    }

    /**
     * Server-reported count, which the parent dialog reads in its onDestroy.
     */
    var total = 0
    override fun getAdapter(): BaseQuickAdapter<LiveWarehouseBean.ItemBean, BaseViewHolder>? = AudioGoodsAdapter()

    /**
     * Position of the last item child clicked, or -1 before any click.
     */
    var upPosition = -1

    override fun dataObserver() {
        mViewModel.mLiveWareHoseLivData.observe(this, Observer {
            it?.data?.let { dataBean ->
                setIndex(dataBean.items)
                total = dataBean.total
                changeNum(total)
            }
        })
    }

    //设置列表序号
    fun setIndex(bean: MutableList<LiveWarehouseBean.ItemBean>) {
        // The numbering offset is 0 when the adapter is empty or isLoadState() returns 1, and
        // otherwise it is the number of rows already shown.
        val index =
            if (mAdapter!!.data.isNullOrEmpty()) {
                0
            } else {
                if (isLoadState() == 1)
                    0
                else
                    mAdapter!!.data.size
            }
        // Numbers count down within a batch: with offset 0 and three items they are 2, 1, 0, and
        // with ten rows already shown the next three get 12, 11, 10.
        bean.forEachIndexed { position, _ ->
            bean[position].index = index + bean.size - position - 1
        }
        loadListData(bean)
    }


    //设置头部全部数量
    fun changeNum(num: Int) {
        // Keeps total in step with the header even when called on its own.
        total = num
        (parentFragment as AudienceGoodsListFrag).setGoodsCount(num)
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as LiveWarehouseBean.ItemBean
            upPosition = position
            view.checkSingleClick {
            }
        }
    }


    override fun initLogic() {
        // Both the arguments and the room id inside them must be present, or the !! throws.
        mViewModel.getAudioListGoods(arguments!!.getString(ROOM_ID)!!, mPage)
    }
}
