/*
 * Lists live rooms in a two-column grid, opens the chosen room in a player, and then patches or
 * reloads the list when the player returns. initLogic requests a page through getRoomList, and the
 * mGetRoomListLiveData observer passes the results to loadListData. Item clicks start one of two
 * player activities under START_LIVE_PLAY. onActivityResult uses that code to either update one
 * room's audience count in place or refresh the whole list.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.lvb.audience.AudienceActivity
import app.sytadex.shop.lvb.record.RecordVideoActivity
import app.sytadex.shop.ui.adapter.LiveBroadcastAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.vm.HomeViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class LiveBroadcastAct : ListAct<HomeViewModel, LiveAttr>() {

    private var selectIndex: Int = -1

    override fun getAdapter(): BaseQuickAdapter<LiveAttr, BaseViewHolder>? = LiveBroadcastAdapter()

    override fun dataObserver() {
        mViewModel.mGetRoomListLiveData.observe(this) {
            // A null response or a null data list is ignored, and the current items stay as they
            // are.
            it?.data?.let { list -> loadListData(list) }
        }
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        mIvNavNext?.setOnClickListener {
            it.checkSingleClick {
                // Opens search with index 2 passed as an extra.
                startActivity<SearchInputAct>("index" to 2)
            }
        }

        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            view.checkSingleClick {
                // Clicks do nothing unless checkLogin() passes.
                if (checkLogin()) {
                    selectIndex = i
                    val liveAttr = adapter.getItem(i) as LiveAttr
                    // A video_type of 0 opens AudienceActivity with only the room id. Any other
                    // value opens RecordVideoActivity and also passes field_id as record.
                    if (liveAttr.video_type == 0){
                        startActivityForResult<AudienceActivity>(
                            START_LIVE_PLAY,
                            "room_id" to liveAttr.push_id
                        )
                    }else{
                        startActivityForResult<RecordVideoActivity>(
                            START_LIVE_PLAY,
                            "room_id" to liveAttr.push_id,
                            "record" to liveAttr.field_id
                        )
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.livebroadcast)
        mIvNavNext?.setImageResource(R.mipmap.ic_search_black)
        addItemDecoration()
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(this, 2)

    private fun addItemDecoration() {
        // The count check keeps a second spacing decoration from being stacked if initView runs
        // again on the same RecyclerView.
        if (findViewById<RecyclerView>(R.id.mRecyclerView).itemDecorationCount == 0) {
            // getDimension returns pixels as a float, which is truncated to an Int here.
            val space = resources.getDimension(R.dimen.dp_12).toInt()
            val itemDecoration = SpaceItemDecoration(space, 0, true, 1)
            findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(itemDecoration)
        }
    }

    override fun initLogic() {
        val params = HashMap<String, String>()
        params["page"] = mPage.toString()
        // Each request asks for 10 rooms for the page held in mPage.
        params["limit"] = 10.toString()
        params["classify_id"] = ""
        mViewModel.getRoomList(params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            START_LIVE_PLAY -> {
                // A cancelled result that carries data marks a viewer coming back. The room whose
                // push_id matches pusher_id, ignoring case, takes its audience count from
                // member_count. If there is no data, the method returns without refreshing.
                if (resultCode == Activity.RESULT_CANCELED) {
                    data ?: return
                    val pusher_id = data.getStringExtra("pusher_id")
                    val size = mAdapter?.data?.size ?: return
                    for (i in 0 until size) {
                        val liveAttr = mAdapter?.getItem(i) as LiveAttr
                        if (liveAttr.push_id.equals(pusher_id, true)) {
                            // Example: pusher_id "room7" matches an item whose push_id is "ROOM7",
                            // and a member_count of 42 sets its audiences to 42. If the extra is
                            // missing, the current count is kept. The loop stops at the first
                            // match.
                            liveAttr.audiences = data.getLongExtra("member_count", liveAttr.audiences.toLong()).toInt()
                            // the list size is passed as the change payload
                            mAdapter?.notifyItemChanged(i, size)
                            break
                        }
                    }
                } else {
                    // Any other result code reloads the list through onRefresh.
                    onRefresh()
                }
            }
        }
    }

    companion object {
        /**
         * Both player activities share this request code, so their results go through the same
         * branch.
         */
        const val START_LIVE_PLAY = 100
    }
}
