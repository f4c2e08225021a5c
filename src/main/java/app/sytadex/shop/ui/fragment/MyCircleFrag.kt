/*
 * Shows a two-column staggered grid of a user's posts, either the posts they released or the posts
 * they liked, with data coming from HomeViewModel LiveData into ListFrag's loadListData. initView
 * must run before initLogic, because it reads page and user_id from the arguments, and initLogic
 * uses them to choose which request to send. Each tap on an item stores the item's position in
 * likeBeanIndex. The collect and cancel-collect observers then use that stored position to update
 * the item's collected flag and count in place. As a result, a collect response is applied to
 * whichever item was tapped last.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.Recommend
import app.sytadex.shop.ui.activity.ImgTxtDetailAct
import app.sytadex.shop.ui.activity.UserPagerAct
import app.sytadex.shop.ui.activity.VideoDetailAct
import app.sytadex.shop.ui.adapter.RecommendStaggerAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.HomeViewModel
import app.sytadex.shop.widget.GridSpaceItemDecoration
import app.sytadex.shop.ext.checkSingleClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.frag_mycircle.*

import org.jetbrains.anko.support.v4.startActivity

/**
 * 用户发布或喜欢的动态列表
 */
class MyCircleFrag : ListFrag<HomeViewModel, Recommend>() {

    lateinit var list: List<TextView>
    /**
     * A value of 0 loads the user's released posts, and any other value loads liked posts. A
     * nonzero value also lets a tap on the avatar open that user's page.
     */
    var page = 0
    /**
     * Holds the adapter position of the most recently tapped item and starts at -1 before any tap.
     * The collect observers index the adapter data with this value.
     */
    var likeBeanIndex = -1
    var user_id: String = ""

    companion object {
        /**
         * These are argument keys read in initView.
         */
        const val INDEX = "CIRCLE_TYPE"
        const val USER_ID = "user_id"
    }

    override fun getMLayoutRes() = R.layout.frag_mycircle
    private var layoutManager: StaggeredGridLayoutManager? = null
    override fun dataObserver() {
        with(mViewModel) {
            with(mUserRelease) {
                observe(this@MyCircleFrag, Observer {
                    it?.data?.apply {
                        loadListData(this)
                    }
                })
            }
            with(mUserLike) {
                observe(this@MyCircleFrag, Observer {
                    it?.data?.apply {
                        loadListData(this)
                    }
                })
            }
            with(mCollectLiveData) {
                observe(this@MyCircleFrag, Observer {
                    // The collection count is stored as a string, so it is parsed, incremented and
                    // written back: "12" becomes "13". notifyItemChanged then redraws only that
                    // cell.
                    mAdapter!!.data[likeBeanIndex]?.collected = true
                    mAdapter!!.data[likeBeanIndex].collections = (mAdapter!!.data[likeBeanIndex].collections.toInt() + 1).toString()
                    mAdapter?.notifyItemChanged(likeBeanIndex)
                })
            }
            with(mCancelCollectLiveData) {
                observe(this@MyCircleFrag, Observer {
                    mAdapter!!.data[likeBeanIndex].collected = false
                    // Mirrors the collect observer but decrements the count, so "13" becomes "12".
                    mAdapter!!.data[likeBeanIndex].collections = (mAdapter!!.data[likeBeanIndex].collections.toInt() - 1).toString()
                    mAdapter?.notifyItemChanged(likeBeanIndex)
                })
            }
        }
    }

    override fun getAdapter(): BaseQuickAdapter<Recommend, BaseViewHolder>? {
        val itemDecoration = 10f
        val screenWidth = resources.displayMetrics.widthPixels
        val itemSpace = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            itemDecoration,
            resources.displayMetrics
        ).toInt()
        // Two columns share three gaps' worth of spacing halved, using integer math. On a 1080 px
        // wide screen at density 3, itemSpace is 30, 30*3/2 is 45, and (1080-45)/2 gives an item
        // width of 517 px.
        val itemWidth = (screenWidth - itemSpace * 3 / 2) / 2

        return RecommendStaggerAdapter(itemWidth)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With gap handling turned off, the manager never rebalances columns by itself. The scroll
        // listener below does that rebalancing instead.
        layoutManager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        return layoutManager!!
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val data = adapter.getItem(position) as Recommend
                likeBeanIndex = position
                if (data.post_type == "video")
                    startActivity<VideoDetailAct>("id" to data.id)
                else
                    startActivity<ImgTxtDetailAct>("id" to data.id)
            }
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as Recommend
            view.checkSingleClick {
                likeBeanIndex = position
                when (view.id) {
                    R.id.mTvNum -> if (checkLogin()) {
                        // A selected count view means the post is already collected, so the tap
                        // cancels it. Otherwise the tap adds a collect using the app token.
                        if (view.isSelected) mViewModel.cancelFollow(
                            bean.id,
                            "Post"
                        ) else mViewModel.addCollect(MyApp.mToken, "Post", bean.id)
                    }
                    R.id.iv_circle -> {
                        if (page != 0) {// 如果不是查看动态则跳转个人主页
                            val id = bean.user_id
                            startActivity<UserPagerAct>("id" to id)
                        }
                    }
                }
            }
        }
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val intArray = IntArray(2)
                layoutManager?.findFirstCompletelyVisibleItemPositions(intArray)
                // newState 0 is the idle state. The array has two slots, one for each span. When
                // either column's first fully visible item is position 1, the list is near the
                // top, and span assignments are invalidated so the columns are laid out again
                // without gaps.
                if (newState == 0 && (intArray[0] == 1 || intArray[1] == 1)) {
                    layoutManager?.invalidateSpanAssignments()
                }
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        list = mutableListOf(
            mTvAll,
            mTvVideo,
            mTvPic
        )
        mTvAll.text =
            String.format(resources.getString(R.string.circle_all), 0)
        mTvVideo.text =
            String.format(resources.getString(R.string.circle_video), 0)
        mTvPic.text =
            String.format(resources.getString(R.string.circle_pic), 0)
        mRecyclerView.setHasFixedSize(true)
        // Removing the item animator keeps notifyItemChanged from playing a change animation when
        // a count updates.
        mRecyclerView.itemAnimator = null
        mRecyclerView?.apply {
            val itemDecoration = 6f
            val itemSpace = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                itemDecoration,
                this@MyCircleFrag.resources.displayMetrics
            ).toInt()
            addItemDecoration(GridSpaceItemDecoration(2, itemSpace, true))
        }

        arguments?.apply {
            // When the arguments omit these keys, page defaults to the released list (0) and
            // user_id defaults to an empty string.
            page = this.getInt(INDEX, 0)
            user_id = this.getString(USER_ID, "")
        }

    }

    override fun initLogic() {
        when (page) {
            // mPage is the paging counter kept by ListFrag, and it is sent with whichever request
            // page selects.
            0 -> mViewModel.getUserRelease(user_id, mPage)
            else -> mViewModel.getUserLike(user_id, mPage)
        }
    }
}
