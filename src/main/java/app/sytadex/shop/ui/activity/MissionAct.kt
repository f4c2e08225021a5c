/*
 * Shows a mission list with a header of the user's score totals. initLogic requests the missions,
 * and the mMission observer fills both the list and the header. Tapping a child view of a
 * "finished" mission claims its reward. The completion observer then marks that row as rewarded
 * and refetches the user's info, which the mMyInfor observer writes back into the header.
 * clickPosition carries the tapped index from the click listener to the completion observer.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.MissionItem
import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.MissionAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.UserViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MissionAct : ListAct<UserViewModel, MissionItem>() {
    var item: MissionItem? = null
    var info: MyInfor? = null
    override fun getAdapter(): BaseQuickAdapter<MissionItem, BaseViewHolder>? = MissionAdapter()
    /**
     * Index into the adapter's data list, not an adapter position; the completion observer relies
     * on this.
     */
    var clickPosition = 0

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The whole mission list arrives in one response, so paging is turned off.
        mAdapter?.setEnableLoadMore(false)
        setNavTitle(R.string.mission_center)
        findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(ContextCompat.getColor(this, R.color.col_f8))
        // Callers must pass a MyInfor under BEAN; a missing extra makes this cast throw.
        info = intent.getSerializableExtra(BEAN) as MyInfor
    }

    /**
     * Safe calls leave a TextView's text null when info is null.
     */
    fun setTileData() {
        findViewById<TextView>(R.id.mTvMoney).text = info?.score
        findViewById<TextView>(R.id.mTvTotal).text = String.format(resources.getString(R.string.all_collection), info?.total_score)
    }

    override fun dataObserver() {
        //任务中心数据
        mViewModel.mMission.observe(this, {
            it?.data?.let { bean ->
                findViewById<TextView>(R.id.mTvCoin).text = String.format(resources.getString(R.string.receive_max), bean.max_score)
                //任务列表
                loadListData(bean.items)
                setTileData()
            }
        })
        //任务完成
        mViewModel.mMissionComplete.observe(this, {
            //刷新我的信息
            mViewModel.getMyInfoV2()
            // The row is marked locally instead of reloading the whole list.
            mAdapter?.data?.get(clickPosition)!!.state = "rewarded" //已领取
            // The header occupies adapter position 0, so data index 2 is redrawn at adapter
            // position 3.
            mAdapter?.notifyItemChanged(clickPosition + 1)
        })
        //我的信息
        mViewModel.mMyInfor.observe(this, {
            it?.data?.let { data ->
                info = data
                setTileData()
            }
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
          view.checkSingleClick {
            item = adapter.getItem(position) as MissionItem
            clickPosition = position
            // Other states are ignored, so only completed missions can claim a reward.
            if (item?.state == "finished") {
              // On success the reward result reaches the mMissionComplete observer.
              mViewModel.getReward(item!!.id)
            }
          }
        }
    }

    override fun initLogic() {
        mViewModel.getMissionList()
    }

    override fun initHeaderView(pHeaderView: View) {

    }

    override fun hasHeader(): Boolean {
        return true
    }

    override fun getHeaderView(): Int {
        return R.layout.header_mission
    }

    companion object {
        const val BEAN = "bean"
    }
}
