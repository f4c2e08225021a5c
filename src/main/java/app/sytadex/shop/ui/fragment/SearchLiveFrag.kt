/*
 * Shows live-room search results for a keyword in a two-column grid, and opens a live or replay
 * player when a logged-in user taps a room. initView reads the keyword from the arguments,
 * initLogic sends a paged search through HomeViewModel, and dataObserver passes the returned list
 * to ListFrag's loader. When a player returns cancelled, the matching room's audience count is
 * updated in place. Any other result reloads the list.
 */
package app.sytadex.shop.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.ui.adapter.LiveBroadcastAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.HomeViewModel
import app.sytadex.shop.widget.SpaceItemDecoration
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.lvb.audience.AudienceActivity
import app.sytadex.shop.lvb.record.RecordVideoActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.HashMap

import org.jetbrains.anko.internals.AnkoInternals

/**
 *    desc   : 搜索直播列表
 */
class SearchLiveFrag : ListFrag<HomeViewModel, LiveAttr>() {


    /** 关键词 **/
    private var keyword : String? = null

    /**
     * Holds the position of the last tapped room and starts at -1 before any tap.
     */
    private var selectIndex = -1

    override fun getAdapter(): BaseQuickAdapter<LiveAttr, BaseViewHolder>? {
        return LiveBroadcastAdapter()
    }

    override fun dataObserver() {
        // The observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        // A null response or null data is ignored, which leaves the list unchanged.
        mViewModel.mSearchLiveListLiveData.observe(viewLifecycleOwner) {response ->
            response?.data?.let {
                loadListData(it)
            }
        }
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                if(checkLogin()) {
                    selectIndex = position
                    val item = adapter.getItem(position) as LiveAttr
                    // A video_type of 0 opens the live audience screen with only room_id. Any
                    // other value opens the replay screen, which also receives field_id as
                    // "record". Both launches use START_LIVE_PLAY, so onActivityResult handles
                    // them the same way.
                    if (item.video_type == 0) {
                        //表示当前是直播列表
                        startActivityForResult(
                            AnkoInternals.createIntent(requireActivity(), AudienceActivity::class.java,
                                arrayOf<Pair<String, Any?>>(Pair("room_id", item.push_id))
                            ), START_LIVE_PLAY
                        )
                    } else {
                        //表示当前是回播
                        startActivityForResult(
                            AnkoInternals.createIntent(requireActivity(), RecordVideoActivity::class.java,
                                arrayOf<Pair<String, Any?>>(
                                    Pair("room_id", item.push_id),
                                    Pair("record", item.field_id)
                                )
                            ), START_LIVE_PLAY
                        )
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        keyword = arguments?.getString("search_keyword")
        // view!! depends on initView running after the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
            .setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.white))
        val decoration = SpaceItemDecoration(2, 30, true)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(decoration)
    }

    override fun getLayoutManager(): GridLayoutManager {
        return GridLayoutManager(requireActivity(), 2)
    }

    /**
     * No request is sent while the keyword is null. The page number comes from mPage, and the
     * limit is fixed at 10 per page.
     */
    override fun initLogic() {
        keyword?.let { key ->
            HashMap<String, String>().apply {
                this["page"] = mPage.toString()
                this["keyword"] = key
                this["limit"] = 10.toString()
            }.let {
                mViewModel.searchRoom(it)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            START_LIVE_PLAY -> {
                //表示从直播播放页面关闭返回来了
                if(resultCode == Activity.RESULT_CANCELED) {
                    data?.let {
                        val pushId = it.getStringExtra("pusher_id")

                        val size = mAdapter?.data?.size
                        if (size != null) {
                            // Scans for the first room whose push_id equals pusher_id, ignoring
                            // case. Only that item is changed before the whole list is redrawn. If
                            // member_count is absent, the current value is kept: an audience of 57
                            // stays 57.
                            for(s in 0 until size){
                                val attr = mAdapter?.getItem(s) as LiveAttr
                                if (attr.push_id.equals(pushId, true)) {
                                    attr.audiences =
                                        it.getLongExtra("member_count", attr.audiences.toLong())
                                            .toInt()
                                    mAdapter?.notifyDataSetChanged()
                                    break
                                }
                            }
                        }
                    }
                }else{
                    // Any other result code reloads the list from scratch.
                    onRefresh()
                }
            }
            else -> {

            }
        }

    }

    companion object {
        /**
         * Request code shared by both player launches and matched in onActivityResult.
         */
        const val START_LIVE_PLAY = 100
    }

}
