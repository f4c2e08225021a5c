/*
 * Shows live rooms in a two-column grid, opens a player for the tapped room and folds the player's
 * result back into the list. initLogic asks the view model for one page of rooms, and each
 * non-null reply reaches loadListData through the LiveData observer. A tap, once checkLogin
 * passes, starts one of two player activities under the request code START_LIVE_PLAY.
 * onActivityResult checks that same code on return and either patches one row or refreshes the
 * list.
 */
package app.sytadex.shop.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.lvb.audience.AudienceActivity
import app.sytadex.shop.lvb.record.RecordVideoActivity
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.adapter.LiveBroadcastAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.vm.HomeViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.internals.AnkoInternals

class LiveFrag : ListFrag<HomeViewModel, LiveAttr>() {
    override fun getAdapter(): BaseQuickAdapter<LiveAttr,BaseViewHolder>? {
       return LiveBroadcastAdapter()
    }

    override fun dataObserver() {

        // Tied to the fragment view's lifecycle, so updates that arrive while it is stopped are
        // delivered when it is started again. A response with null data is ignored.
        mViewModel.mGetRoomListLiveData.observe(viewLifecycleOwner, object :Observer<BaseResponse<List<LiveAttr>>>{
            override fun onChanged(t: BaseResponse<List<LiveAttr>>?) {
                t?.data?.let {
                    loadListData(it)
                }
            }

        })
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemClickListener{
                adapter, view, position ->
            view.checkSingleClick {
                //去登录
                if(checkLogin()){
                    selectIndex = position
                    val live = adapter.getItem(position) as LiveAttr
                    // A video_type of 0 opens AudienceActivity with only room_id. Any other value
                    // opens RecordVideoActivity and also passes field_id as record.
                    if(live.video_type==0){
                        // Both branches use START_LIVE_PLAY, so onActivityResult handles a return
                        // from either player the same way.
                        startActivityForResult(AnkoInternals.createIntent(requireActivity(), AudienceActivity::class.java, arrayOf(
                            "room_id" to live.push_id
                        )), START_LIVE_PLAY)

                    }else{
                        startActivityForResult(
                            AnkoInternals.createIntent(requireActivity(), RecordVideoActivity::class.java, arrayOf(
                                "room_id" to live.push_id,
                                "record" to live.field_id
                            ))
                            , START_LIVE_PLAY)
                    }
                }
            }
        }
    }

    private var selectIndex:Int = -1

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        addItemDecoration()
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.col_f6))
    }

    override fun initLogic() {

        // The page number comes from mPage in the base list fragment, so each call asks for
        // whichever page it currently points at, ten rows at a time.
        mViewModel.getRoomList(hashMapOf(
            "page" to "$mPage",
            "limit" to "10",
            "classify_id" to ""
        ))
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Uses two spans, so each row holds two room cards.
        return GridLayoutManager(activity, 2)
    }

    /**
     * 添加分隔线
     */
    private fun addItemDecoration() {
        val mRecyclerView = view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The decoration is added only when the list has none, so running initView again does not
        // stack the spacing.
        if (mRecyclerView.itemDecorationCount == 0) {
            // The dp_12 dimension is read in pixels and truncated to an Int before it is handed to
            // SpaceItemDecoration.
            val spaceSize = resources.getDimension(R.dimen.dp_12).toInt()
            val itemDecoration = SpaceItemDecoration(spaceSize, 0, true, 1)
            view!!.findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(itemDecoration)
        }
    }

    companion object{
        const val START_LIVE_PLAY = 100
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == START_LIVE_PLAY){
            // Returning from either player with RESULT_CANCELED updates only the matching room's
            // audience count in place. Any other result code reloads the whole list.
            if(resultCode == Activity.RESULT_CANCELED){
                // Without extras there is no pusher_id to match, so the list stays as it is.
                if (data == null) return
                val pusherId = data.getStringExtra("pusher_id") //房主ID
                val msgSize = mAdapter?.data?.size
                if (msgSize != null) {
                    // This is a linear scan, and it stops at the first room whose push_id equals
                    // pusher_id, ignoring case.
                    for (i in 0 until msgSize) {
                        val live = mAdapter?.getItem(i) as LiveAttr
                        if (live.push_id.equals(pusherId, ignoreCase = true)) {
                            // If member_count is missing, the room's current audience count is
                            // used as the default, so the value stays the same.
                            live.audiences = data.getLongExtra("member_count", live.audiences.toLong()).toInt()
                            mAdapter?.notifyItemChanged(i, msgSize)
                            break
                        }
                    }
                }
            }else{
                // onRefresh comes from the base list fragment and reloads the rooms from the first
                // page.
                onRefresh()
            }

        }
    }
}
