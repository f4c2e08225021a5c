/*
 * Shows a feed of posts from followed users under a horizontal header list of those users, and
 * switches to recommended posts once the follow feed is empty or shorter than a page. Requests
 * start in initLogic and go to HomeViewModel, and the LiveData observers in dataObserver pass each
 * page to LoadMore, which decides whether rows are replaced or appended and whether load-more
 * stays on. A child-view click records collectionPosition and clickId first, and the like,
 * comment, delete and shield observers and the two dialogs later act on that stored row. When
 * scrolling settles, one visible VideoPlayList is chosen to play and tracked in the companion's
 * oldPlay, which resume, pause and destroy start, release and clear.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.Comment
import app.sytadex.shop.bean.Good
import app.sytadex.shop.bean.ItemFolllow
import app.sytadex.shop.bean.MyIdol
import app.sytadex.shop.bean.ShareItem
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ui.activity.GoodsDetailAct
import app.sytadex.shop.ui.activity.ImgTxtDetailAct
import app.sytadex.shop.ui.activity.UserPagerAct
import app.sytadex.shop.ui.activity.VideoDetailAct
import app.sytadex.shop.ui.adapter.FollowAdapter
import app.sytadex.shop.ui.adapter.HeaderFollowAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.utils.AutoPlay
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.vm.HomeViewModel
import app.sytadex.shop.widget.KeyBordDialog
import app.sytadex.shop.widget.MoreFunDialog
import app.sytadex.shop.widget.VideoPlayList
import app.sytadex.shop.ext.checkSingleClick

import cc.shinichi.library.ImagePreview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.view.RxToast

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class FollowFrag : ListFrag<HomeViewModel, ItemFolllow>() {
    lateinit var mHeaderRecycle: RecyclerView
    lateinit var headerAdapter: HeaderFollowAdapter
    lateinit var mFollow: LinearLayout
    /**
     * True once the follow feed has run out, so initLogic asks for recommendations; onRefresh sets
     * it back to false.
     */
    var isRecommend: Boolean = false
    /**
     * Built on first access with requireActivity, so it may only be touched while the fragment is
     * attached; its clickFun acts on the row at collectionPosition.
     */
    val dialog by lazy { MoreFunDialog(requireActivity()) }
    val msgDialog by lazy { KeyBordDialog(requireActivity()) }
    /**
     * Id of the post whose child view was clicked last; the comment dialog sends its text against
     * this id.
     */
    var clickId = 0
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // hostActivity lives in the companion object, so one value is shared by every instance and
        // outlives this view; activity!! throws if the fragment is not attached.
        hostActivity = activity!!
    }

    override fun dataObserver() {

        // An empty follow page switches to recommendations from page 0 at once, a page under 10
        // items is shown and then switches, and a full page is simply shown.
        mViewModel.mFollowList.observe(this, Observer {
            it.data?.apply {
                when {
                    this.items.isNullOrEmpty() -> {
                        isRecommend = true
                        mPage = 0
                        initLogic()
                    }
                    // LoadMore runs before isRecommend is set, so it treats these rows as a follow
                    // page and keeps load-more on, which lets scrolling go on into
                    // recommendations. Example: 7 items are shown, mPage becomes -1, and initLogic
                    // from then on requests recommendations.
                    this.items.size < 10 -> {
                        LoadMore(this.items)
                        isRecommend = true
                        mPage = -1
                    }
                    else -> {
                        LoadMore(this.items)
                    }
                }
            }
        })
        mViewModel.mFollowRecommendList.observe(this, Observer {
            it.data?.apply {
                // Only the first recommendation page flags its first row; the second check sets
                // the same flag when there is no token.
                if (mPage == 0 && this.isNotEmpty()) {
                    this[0].isFirstRecommend = true
                }
                if (mPage == 0) {
                    if (MyApp.mToken.isNullOrEmpty() && this.size > 0) {
                        this[0].isFirstRecommend = true
                    }
                }
                // Every recommended row is flagged, so the more-menu gets false as its second flag
                // for these rows.
                this.forEach { item ->
                    item.isRecommend = true
                }
                // isRecommendPage = true lets a short recommendation page end load-more.
                LoadMore(this, true)
            }
        })

        mViewModel.mMyIdol.observe(this, Observer {
            //已关注的用户
            it.data?.apply {
                // A non-empty list of followed users shows the header list and an empty one shows
                // the mLinNo block; the header data is replaced either way.
                if (this.size > 0) {
                    stateChange(true)
                } else {
                    stateChange(false)
                }
                headerAdapter.setNewData(this)
            }
        })
        // Following or unfollowing a user changes which posts belong in this feed, so the whole
        // list is reloaded.
        mViewModel.mCollect.observe(this, Observer {
            onRefresh()
        })
        mViewModel.mDisCollect.observe(this, Observer {
            onRefresh()
        })


        // Adapter positions are shifted by one because of the header view
        mViewModel.mCollectLiveData.observe(this, Observer {
            // collectionPosition indexes adapter data, which leaves out the header. collections is
            // held as a decimal string, so it is parsed, incremented and written back, e.g. "12"
            // becomes "13".
            mAdapter!!.data[collectionPosition]?.collected = true
            mAdapter!!.data[collectionPosition].collections =
                (mAdapter!!.data[collectionPosition].collections.toInt() + 1).toString()
            mAdapter?.notifyItemChanged(collectionPosition + 1)
        })
        mViewModel.mCancelCollectLiveData.observe(this, Observer {
            // Mirror of the like handler: clears collected and decrements the string count, e.g.
            // "13" becomes "12".
            mAdapter!!.data[collectionPosition].collected = false
            mAdapter!!.data[collectionPosition].collections =
                (mAdapter!!.data[collectionPosition].collections.toInt() - 1).toString()
            mAdapter?.notifyItemChanged(collectionPosition + 1)
        })

        mViewModel.mAddCommentLiveData.observe(this, Observer {
            val data = it.data
            // The new comment goes in at index 0 so it shows first; the cast needs comment_list to
            // be an ArrayList at runtime, or a ClassCastException is thrown.
            mAdapter!!.data[collectionPosition].comments = mAdapter!!.data[collectionPosition].comments + 1
            (mAdapter!!.data[collectionPosition].comment_list as ArrayList).add(
                0,
                Comment(data.content, data.created_at, data.nickname)
            )
            mAdapter?.notifyItemChanged(collectionPosition + 1)
        })

        mViewModel.mDelete.observe(this, Observer {
            // reversed() returns a separate list, so removing from data inside the loop does not
            // disturb the loop; index counts up from 0, so the row at collectionPosition is
            // removed once. Example: with 5 rows and collectionPosition 2 the third row goes.
            var index = 0
            mAdapter!!.data.reversed().forEach { _ ->
                if (index == collectionPosition) {
                    mAdapter!!.data.removeAt(index)
                }
                index++
            }
            mAdapter?.notifyDataSetChanged()
        })
        mViewModel.mShield.observe(this, Observer {
            // Same removal as for a deleted post, after a confirmation toast.
            RxToast.showToast(R.string.delete_success)
            var index = 0
            mAdapter!!.data.reversed().forEach { _ ->
                if (index == collectionPosition) {
                    mAdapter!!.data.removeAt(index)
                }
                index++
            }
            mAdapter?.notifyDataSetChanged()
        })
    }

    override fun setEventListeners() {
        headerAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as MyIdol
            view.checkSingleClick {
                AnkoInternals.internalStartActivity(requireActivity(), UserPagerAct::class.java, arrayOf("id" to bean.id))
            }
        }

        // Autoplay is only worked out when scrolling settles, from the first and last visible
        // layout positions, where the header is position 0.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager: LinearLayoutManager =
                        recyclerView.layoutManager as LinearLayoutManager
                    val first = layoutManager.findFirstVisibleItemPosition()
                    val end = layoutManager.findLastVisibleItemPosition()
                    autoPlay(first, end)
                }
            }
        })
        // post_type "video" opens the video detail screen; any other value opens the
        // image-and-text detail screen.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val bean = adapter.getItem(position) as ItemFolllow
                if (bean.post_type == "video") {
                    AnkoInternals.internalStartActivity(requireActivity(), VideoDetailAct::class.java, arrayOf("id" to bean.id))
                } else {
                    AnkoInternals.internalStartActivity(requireActivity(), ImgTxtDetailAct::class.java, arrayOf("id" to bean.id))
                }
            }
        }
        (mAdapter!! as FollowAdapter).setGoodClick(object :
            FollowAdapter.GoodClick {
            // A tapped good opens the goods detail screen keyed by goods_id; the cast around this
            // listener relies on getAdapter returning a FollowAdapter.
            override fun click(bean: Good) {
                AnkoInternals.internalStartActivity(requireActivity(), GoodsDetailAct::class.java, arrayOf("goods_id" to bean.id))
            }
        })

        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                // Both values are stored before dispatch because the asynchronous observers and
                // both dialogs read them later to find the row they affect.
                collectionPosition = position
                val bean = adapter.getItem(position) as ItemFolllow
                clickId = bean.id
                when (view.id) {
                    R.id.mBigImg -> {
                        // The preview always opens at the first image of the post.
                        ImagePreview.getInstance().setContext(requireActivity())
                            .setShowCloseButton(true)
                            .setIndex(0)
                            .setImageList(bean.images)
                            .start()
                    }
                    R.id.mBtFollow -> {
                        // Every action here except image preview and opening the profile is gated
                        // by checkLogin.
                        if (checkLogin()) {
                            mViewModel.setCollect(bean.user_id)
                        }
                    }
                    R.id.mIcon -> {
                        AnkoInternals.internalStartActivity(requireActivity(), UserPagerAct::class.java, arrayOf("id" to bean.user_id.toString()))
                    }

                    R.id.mDelete -> {
                        if (checkLogin()) {
                            // The user's own post gets the five-flag menu; other posts get the
                            // six-flag form, whose second flag is off for recommended rows.
                            if (bean.user_id.toString() == MyApp.userId) {
                                dialog.showWindow(true, false, false, false, true)
                            } else {
                                dialog.showWindow(true, !bean.isRecommend, true, false, false, true)
                            }
                        }
                    }

                    R.id.mThupCount -> {
                        if (checkLogin()) {
                            // The view's selected state tells collected whether the post is
                            // already collected.
                            collected(view, bean.id)
                        }
                    }
                    R.id.mTvComment -> {
                        if (checkLogin()) {
                            msgDialog.showDialog(view as TextView)
                        }
                    }

                    // Shows the same menu as mDelete, picked by the same owner test.
                    R.id.mTvShareCount -> {
                        if (checkLogin()) {
                            if (bean.user_id.toString() == MyApp.userId) {
                                dialog.showWindow(true, false, false, false, true)
                            } else {
                                dialog.showWindow(true, !bean.isRecommend, true, false, false, true)
                            }
                        }
                    }

                }

            }
        }
        dialog.setShareClick(object : MoreFunDialog.ShareClick {
            override fun clickShare(bean: ShareItem) {
            }

            override fun clickFun(bean: ShareItem) {
                // Uses the row stored by the last child click; "report" only shows a toast and
                // sends no request.
                val item = mAdapter!!.data[collectionPosition]
                when (bean.type) {
                    "delete" -> {
                        mViewModel.deleteMy(item.id)
                    }
                    "Unfollow" -> {
                        mViewModel.disCollect(item.user_id)
                    }
                    "dislike" -> {
                        mViewModel.addShield(item.id.toString())
                    }
                    "report" -> {
                        RxToast.showToast(R.string.report_success)
                    }
                }
            }
        })
        msgDialog.setSendMsg(object : KeyBordDialog.SendMsg {
            override fun send(msg: String) {
                // The text is sent for clickId, the post whose comment view opened the dialog.
                mViewModel.setMsg(clickId,msg)
            }
        })

    }

    /**
     * A selected view means the post is already collected, so the tap cancels it; otherwise a
     * collection is added with the current token. Both calls use the type "Post".
     */
    fun collected(tv: View, id: Int) {
        if (checkLogin()) {
            if (tv.isSelected) {
                mViewModel.cancelFollow(id, "Post")
            } else {
                mViewModel.addCollect(MyApp.mToken, "Post", id)
            }
        }
    }

    /**
     * With three visible rows the middle one plays, e.g. first 4 and last 6 plays position 5. When
     * the header at position 0 is visible, only the last row is checked, through
     * AutoPlay.playableOrNull, and nothing changes if that row has no mVideo. In other cases
     * AutoPlay.getPlayView chooses between the first and last rows.
     */
    fun autoPlay(first: Int, last: Int) {
        val mRecycleView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        val mLayoutManager = mRecycleView.layoutManager as LinearLayoutManager
        if (last - first == 2) {
            val view = mLayoutManager.findViewByPosition(last - 1)
            val mVideo = view?.findViewById<VideoPlayList>(R.id.mVideo)
            changePlay(mVideo)
        } else {
            if (first == 0) {
                val view = mLayoutManager.findViewByPosition(last)
                val mVideo = view?.findViewById<VideoPlayList>(R.id.mVideo)
                if (mVideo != null) {
                    val currentView = AutoPlay.playableOrNull(mVideo)
                    changePlay(currentView)
                }
            } else {
                val view = mLayoutManager.findViewByPosition(first)
                val mVideo = view?.findViewById<VideoPlayList>(R.id.mVideo)

                val view1 = mLayoutManager.findViewByPosition(last)
                val mVideo1 = view1?.findViewById<VideoPlayList>(R.id.mVideo)
                val currentView = AutoPlay.getPlayView(mVideo, mVideo1)
                changePlay(currentView)
            }
        }
    }

    /**
     * Moving to a different view releases the old player before the new one starts; the same view
     * is only restarted if it is not playing, and null stops and forgets the current player.
     */
    private fun changePlay(nowView: VideoPlayList?) {
        if (nowView != null) {
            if (oldPlay != nowView) {
                oldPlay?.release()
                oldPlay = nowView
                oldPlay?.playerVideo()
            } else {
                if (!nowView.isPlay()) {
                    nowView.playerVideo()
                }
            }
        } else {
            oldPlay?.release()
            oldPlay = null
        }
    }

    /**
     * Must return a FollowAdapter, because setEventListeners casts mAdapter to that type.
     */
    override fun getAdapter(): BaseQuickAdapter<ItemFolllow, BaseViewHolder>? =
        FollowAdapter()

    override fun getHeaderView(): Int = R.layout.header_follow


    override fun hasHeader(): Boolean = true
    /**
     * Header visibility starts from the token alone and is set again when the followed-user list
     * arrives.
     */
    override fun initHeaderView(view: View) {
        super.initHeaderView(view)
        mHeaderRecycle = view.findViewById(R.id.mRecycle)
        mFollow = view.findViewById(R.id.mLinNo)
        initHeaderAdapter()
        val isNullToken = MyApp.mToken.isNullOrEmpty()
        stateChange(!isNullToken)
    }

    /**
     * The header list and the mLinNo block exclude each other: one is VISIBLE exactly when the
     * other is GONE.
     */
    fun stateChange(isToken: Boolean) {
        mHeaderRecycle.visibility = if (isToken) View.VISIBLE else View.GONE
        mFollow.visibility = if (isToken) View.GONE else View.VISIBLE
    }

    override fun onRefresh() {
        // Reset before the base refresh so the next request goes back to the follow feed and not
        // to recommendations.
        isRecommend = false
        super.onRefresh()
    }

    /**
     * Without a token, or once isRecommend is set, the recommendation list is requested for mPage;
     * in other cases the follow feed is.
     */
    override fun initLogic() {
        loadFollow()
        if (!isRecommend && !MyApp.mToken.isNullOrEmpty()) {
            mViewModel.getIdolsList(mPage)
        } else {
            mViewModel.getIdolsRecommList(mPage)
        }
    }

    fun loadFollow() {
        val isNullToken = MyApp.mToken.isNullOrEmpty()
        stateChange(!isNullToken)
        // Followed users are reloaded only when a token exists and isLoadState is 1, the state in
        // which LoadMore replaces rows and does not append them.
        if (isLoadState == 1 && MyApp.mToken.isNotEmpty()) {
            mViewModel.getMyIdols(0)
        }
    }


    private fun initHeaderAdapter() {
        headerAdapter = HeaderFollowAdapter()
        val divider =
            resources.getDimension(R.dimen.dp_15).toInt()
        val decoration = SpaceItemDecoration(divider, 3, true)
        mHeaderRecycle.addItemDecoration(decoration)
        mHeaderRecycle.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mHeaderRecycle.adapter = headerAdapter
    }

    /**
     * isLoadState 1 makes the page replace the adapter data and any other value makes it append,
     * and after any call isLoadState is 1. A page of 10 or more keeps load-more on, while a
     * shorter page ends load-more only if isRecommendPage is true, and isLoadData tracks which
     * case held. Example: a follow page of 7 in state 1 replaces the data with load-more on; a
     * recommendation page of 4 in state 2 is appended and ends it.
     */
    fun LoadMore(list: List<ItemFolllow>, isRecommendPage: Boolean = false) {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)?.isEnabled = true
        mIsLoading = true
        // An empty page clears the list unless the state is 2; in state 2 it falls through,
        // appends nothing and ends load-more only for recommendation pages.
        if (list.isEmpty()) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)?.isRefreshing = false
            if (isLoadState != 2) {
                mAdapter?.setNewData(null)
                if (isRecommendPage) {
                    mAdapter?.loadMoreComplete()
                    mAdapter?.loadMoreEnd()
                }
                isLoadState = 1
                return
            }
        }
        if (isLoadState == 1) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)?.isRefreshing = false
            if (list.size >= 10) {
                mAdapter?.setEnableLoadMore(true)
                mAdapter?.loadMoreComplete()
                isLoadData = true
            } else {
                if (isRecommendPage) {
                    mAdapter?.setEnableLoadMore(false)
                    mAdapter?.loadMoreEnd()
                    isLoadData = false
                } else {
                    mAdapter?.setEnableLoadMore(true)
                    mAdapter?.loadMoreComplete()
                    isLoadData = true
                }
            }
            mAdapter?.setNewData(list)
            return
        }
        mAdapter?.addData(list)
        //说明还有更多数据  可以加载更多
        if (list.size >= 10) {
            mAdapter?.setEnableLoadMore(true)
            mAdapter?.loadMoreComplete()
            isLoadData = true
        } else {
            if (isRecommendPage) {
                mAdapter?.loadMoreEnd()
                mAdapter?.setEnableLoadMore(false)
                isLoadData = false
            } else {
                mAdapter?.setEnableLoadMore(true)
                mAdapter?.loadMoreComplete()
                isLoadData = true
            }
        }
        isLoadState = 1
    }

    //登录成功后关注处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        // Called by EventBus on the main thread; the refresh clears isRecommend, so followed posts
        // are requested with the new token.
        onRefresh()
    }

    /**
     * Companion state is shared by every FollowFrag instance; oldPlay is the player that autoplay
     * started last.
     */
    companion object {
        lateinit var hostActivity: FragmentActivity
        var oldPlay: VideoPlayList? = null

        fun playerStart() {
            oldPlay?.playerVideo()
        }

        fun playerRelease() {
            oldPlay?.release()
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the tracked player again when the fragment comes back to the foreground.
        playerStart()
    }

    override fun onPause() {
        super.onPause()
        // The player is released, not paused; onResume calls playerVideo on the same view again.
        playerRelease()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared reference stops a later instance from restarting or releasing this
        // fragment's video view.
        oldPlay?.release()
        oldPlay = null
    }

    /**
     * Index into adapter data (header left out) of the row acted on last; child clicks set it, and
     * the collect, comment, delete and shield observers and the menu dialog read it.
     */
    var collectionPosition = 0

}
