/*
 * Shows one tab of recommended posts as a two-column staggered grid, filtered by the tag id from
 * its arguments. initLogic requests a page, and the mRecommendList observer hands each result to
 * loadListData. Taps record a card's position in likeBeanIndex, which the collect observers use to
 * update and redraw only that card. A scroll listener reassigns spans when the grid settles near
 * the top.
 */
package app.sytadex.shop.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.Recommend
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.ImgTxtDetailAct
import app.sytadex.shop.ui.activity.UserPagerAct
import app.sytadex.shop.ui.activity.VideoDetailAct
import app.sytadex.shop.ui.adapter.RecommendStaggerAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.HomeViewModel
import app.sytadex.shop.widget.GridSpaceItemDecoration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.internals.AnkoInternals

/**
 *
 * 推荐-子
 */
class RecommendChildFrag : ListFrag<HomeViewModel, Recommend>() {


    /**
     * Position of the card whose collect state is changing; the click handlers set it before any
     * request and both collect observers read it, so it must still match that card when the
     * response arrives.
     */
    var likeBeanIndex = -1
    private var layoutManager: StaggeredGridLayoutManager? = null
    private var tagId = ""
    fun getTagId() = tagId
    fun setId(id: String) {
        this.tagId = id
    }

    /**
     * With widthPixels 1080 and 10dp = 30px, (30 * 3) / 2 = 45 is subtracted first, giving 1035,
     * and integer halving gives 517 px per card.
     */
    override fun getAdapter(): BaseQuickAdapter<Recommend, BaseViewHolder>? {
        val width = resources.displayMetrics.widthPixels
        var cardWidth =
            width - (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, resources.displayMetrics)
                .toInt() * 3) / 2
        cardWidth /= 2
        return RecommendStaggerAdapter(
            cardWidth
        )
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Kept in a field so the scroll listener can query it; with GAP_HANDLING_NONE the grid
        // does not close gaps between columns by itself.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        return layoutManager!!
    }

    override fun dataObserver() {

        mViewModel.mRecommendList.observe(this, Observer {
            it?.data?.let { data ->
                loadListData(
                    data
                )
            }
        })

        //添加收藏
        mViewModel.mCollectLiveData.observe(
            this,
            Observer {
                mAdapter!!.data[likeBeanIndex]
                    ?.apply {
                        collected = true
                    }
                // collections is a count held as text, so it must parse as an integer or toInt
                // throws; for example "12" becomes "13".
                val collections = mAdapter!!.data[likeBeanIndex].collections.toInt()
                mAdapter!!.data[likeBeanIndex].collections = (collections + 1).toString()
                mAdapter?.notifyItemChanged(likeBeanIndex)
            })

        //取消收藏
        mViewModel.mCancelCollectLiveData.observe(
            this,
            Observer {
                // This mirrors the collect case: the flag is cleared and "13" becomes "12".
                mAdapter!!.data[likeBeanIndex].collected = false
                val collections = mAdapter!!.data[likeBeanIndex].collections.toInt()
                mAdapter!!.data[likeBeanIndex].collections = (collections - 1).toString()
                mAdapter?.notifyItemChanged(likeBeanIndex)
            })
    }

    override fun setEventListeners() {

        //item点击事件
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val itemBean = adapter.getItem(position) as Recommend
                likeBeanIndex = position
                // Only post_type "video" opens VideoDetailAct; every other type opens
                // ImgTxtDetailAct, each with the post id under "id".
                if (itemBean.post_type == "video") {
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        VideoDetailAct::class.java,
                        arrayOf("id" to itemBean.id)
                    )
                } else {
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        ImgTxtDetailAct::class.java,
                        arrayOf("id" to itemBean.id)
                    )
                }
            }
        }

        //item 子控件点击
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as Recommend
            view.checkSingleClick {
                when (view.id) {
                    R.id.iv_circle -> {   //用户主页

                        AnkoInternals.internalStartActivity(
                            requireActivity(),
                            UserPagerAct::class.java,
                            arrayOf("id" to bean.user_id)
                        )
                    }
                    R.id.mTvNum -> {   //收藏
                        // When checkLogin() returns false nothing is sent and likeBeanIndex keeps
                        // its old value.
                        if (checkLogin()) {
                            likeBeanIndex = position
                            // The view's selected state picks the request: selected sends
                            // cancelFollow, otherwise addCollect with the app token, both with
                            // type "Post".
                            if (view.isSelected) {
                                mViewModel.cancelFollow(bean.id, "Post")
                            } else {
                                mViewModel.addCollect(MyApp.mToken, "Post", bean.id)
                            }
                        }
                    }
                }
            }
        }

        val mRecyclerView = view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val intArray = IntArray(2)
                layoutManager?.findFirstCompletelyVisibleItemPositions(intArray)
                // newState 0 is SCROLL_STATE_IDLE, and the array holds the first fully visible
                // position of each column; when either column starts at 1 once scrolling stops, as
                // in [1, 2] or [0, 1], spans are reassigned.
                if (newState == 0 && (intArray[0] == 1 || intArray[1] == 1)) {
                    layoutManager?.invalidateSpanAssignments()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val mRecyclerView = view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.setHasFixedSize(true)
        // With no item animator, notifyItemChanged from the collect observers redraws the card
        // without a change animation.
        mRecyclerView.itemAnimator = null
        mRecyclerView?.let {
            val space = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6F,
                resources.displayMetrics
            ).toInt()
            it.addItemDecoration(GridSpaceItemDecoration(2, space, true))
        }
        tagId = arguments?.getString("id").toString()
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.col_f8))
    }


    override fun initLogic() {
        // An empty tagId is what RecommendFrag passes for its first tab.
        mViewModel.getRecommendsList(mPage, tagId)
    }


}
