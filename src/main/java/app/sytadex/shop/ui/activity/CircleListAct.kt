/*
 * Shows one circle's posts under a collapsing header, with a horizontal strip of live anchors and
 * a join button. The circle arrives as a serialized Children extra. initLogic asks the view model
 * for a page of posts and for the anchor list. The observers in dataObserver turn each response
 * into list rows, anchor strip visibility, like counts or join state. Join state lives in
 * dataEntity.joined and is shared with other screens through JoinCircleEvent on EventBus, while
 * results from the publish and post detail screens trigger a refresh.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.Children
import app.sytadex.shop.bean.CircleMultipleItem
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.event.JoinCircleEvent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.lvb.audience.AudienceActivity
import app.sytadex.shop.ui.adapter.CardAnchorList
import app.sytadex.shop.ui.adapter.CircleListAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.AppBarStateChangeListener
import app.sytadex.shop.vm.CircleListActViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.act_circle_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class CircleListAct : ListAct<CircleListActViewModel, CircleMultipleItem>() {
    /**
     * Position of the row whose like was last tapped; it stays -1 until a like tap, and the like
     * observer reads it because the response carries no position.
     */
    private var clickItemPos = -1
    private lateinit var dataEntity: Children
    var anchorAdapter: CardAnchorList = CardAnchorList()
    private var selectIndex = -1

    override fun getMLayoutRes(): Int? {
        return R.layout.act_circle_list
    }

    override fun getAdapter(): BaseQuickAdapter<CircleMultipleItem, BaseViewHolder>? {
        return CircleListAdapter(null)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The cast throws if the extra is missing or is not a Children; the listeners, observers
        // and initLogic all read dataEntity.
        dataEntity = intent.getSerializableExtra(CATEGORY_DATA) as Children
        // Both built-in titles are blanked so that the circle name shows only in mTvToolBarTitle,
        // and in mTvTitle once the bar collapses.
        mToolbar?.title = ""
        toolbar_layout.title = ""
        mTvToolBarTitle.text = dataEntity.name
        mIvCircleLogo.loadCircle(dataEntity.image)
        setSupportActionBar(mToolbar)
        toolbar_layout.setCollapsedTitleTextColor(
                ContextCompat.getColor(this, R.color.text_black)
        )

        // The snap helper makes each fling of the horizontal anchor strip stop on one item, and
        // hIndicator follows that strip's scroll.
        val mPagerSnapHelper = PagerSnapHelper()
        mPagerSnapHelper.attachToRecyclerView(mRecycleAnchor)
        mRecycleAnchor.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mRecycleAnchor.adapter = anchorAdapter
        hIndicator.bindRecyclerView(mRecycleAnchor)
    }

    override fun dataObserver() {
        mViewModel.mCircleArticleListLiveData.observe(this) {
            it?.data?.let { pData ->
                loadListData(pData.map {
                    // Row type is 1 for more than one image, or for exactly one image with a
                    // non-empty video_cover; otherwise it is 0. For example, three images give 1,
                    // one image with an empty cover gives 0, and null images count as size 0 and
                    // give 0.
                    if ((it.images?.size ?: 0) == 1) {
                        if (!it.video_cover.isNullOrEmpty()) {
                            CircleMultipleItem(1, it)
                        } else {
                            CircleMultipleItem(0, it)
                        }
                    } else if ((it.images?.size ?: 0) > 1) {
                        CircleMultipleItem(1, it)
                    } else {
                        CircleMultipleItem(0, it)
                    }
                })
            }
        }

        mViewModel.mAddLikeLiveData.observe(this, {
            // If clickItemPos is -1 or the row is no longer laid out, no view is found and the
            // observer returns without changing anything.
            val tvItemLike = mAdapter?.getViewByPosition(mRecyclerView, clickItemPos, R.id.mTvLike) as? TextView ?: return@observe
            tvItemLike.isSelected = true
            // Bumps the shown count in place instead of reloading the list, so "12" becomes "13".
            tvItemLike.text = (tvItemLike.text.toString().toInt() + 1).toString()
        })

        mViewModel.mLiveAttr.observe(this, {
            val data = it?.data
            // A null or empty anchor list hides the strip and its indicator and shows mLin
            // instead.
            if (data != null && data.isNotEmpty()) {
                anchorAdapter.setNewData(data)
                showLiveList(true)
            } else {
                showLiveList(false)
            }
        })

        mViewModel.mJoinCircleLiveData.observe(this, {
            // Updates the local flag before redrawing the button, then posts the change with this
            // circle's id for any subscriber.
            dataEntity.joined = true
            joinEvent()
            EventBus.getDefault().post(JoinCircleEvent(true, dataEntity.id))
        })

    }

    private fun showLiveList(isShow: Boolean) {
        mRecycleAnchor.visibility = if (isShow) View.VISIBLE else View.GONE
        hIndicator.visibility = if (isShow) View.VISIBLE else View.GONE
        // mLin is always shown exactly when the anchor strip is hidden.
        mLin.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    override fun setEventListeners() {
        mIvBack.setOnClickListener {
            finish()
        }
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarStateChangeListener.State?, verticalOffset: Int) {
                // Title and logo appear in the bar only when it is fully collapsed; while expanded
                // or between states they are cleared.
                when (state) {
                    State.EXPANDED -> {
                        mTvTitle.text = ""
                        mIvLogo.setImageDrawable(null)
                    }
                    State.COLLAPSED -> {
                        mTvTitle.text = dataEntity.name
                        mIvLogo.loadCircle(dataEntity.image)
                    }
                    State.IDLE -> {
                        mTvTitle.text = ""
                        mIvLogo.setImageDrawable(null)
                    }
                    else -> {}
                }
            }
        })

        mLlCircleName.setOnClickListener {
            it.checkSingleClick {
                AnkoInternals.internalStartActivity(this@CircleListAct, CircleDetailAct::class.java, arrayOf(Pair("circle_id", dataEntity.id)))
            }
        }

        mFabAdd.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()) {
                    // Request code 1040 pairs with result code 1041 in onActivityResult, which
                    // reloads the list after a post is published.
                    AnkoInternals.internalStartActivityForResult(this@CircleListAct, PublishPostAct::class.java, 1040, arrayOf(Pair("community_id", dataEntity.id.toString())))
                }
            }
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val item = adapter.getItem(position) as CircleMultipleItem
                // Request code 1060 pairs with result code 1061 in onActivityResult, which reloads
                // the list when the detail screen returns it.
                AnkoInternals.internalStartActivityForResult(
                        this@CircleListAct,
                        PostDetailAct::class.java,
                        1060, arrayOf(Pair("article_id", item.bean.id)))
            }
        }

        mAdapter?.setOnItemChildClickListener { adapter, view, pos ->
            view.checkSingleClick {
                if (checkLogin()) {
                    val item = adapter.getItem(pos) as CircleMultipleItem
                    when (view.id) {
                        R.id.mTvLike -> {
                            // Stored before the request, so a second like tap before the first
                            // response arrives moves the target row to the newer position.
                            clickItemPos = pos
                            mViewModel.addLike(MyApp.mToken, "Article", item.bean.id)
                        }
                    }
                }
            }
        }

        anchorAdapter.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                if (checkLogin()) {
                    selectIndex = position
                    val item = adapter.getItem(position) as LiveAttr
                    AnkoInternals.internalStartActivity(this@CircleListAct, AudienceActivity::class.java, arrayOf(Pair("room_id", item.push_id)))
                }
            }
        }

        mTvJoin.setOnClickListener {
            it.checkSingleClick {
                // Join requests are sent only when logged in and not yet joined; a joined button
                // is also disabled by joinEvent.
                if (checkLogin() && !dataEntity.joined) {
                    mViewModel.joinCircle(MyApp.mToken, dataEntity.id)
                }
            }
        }
    }

    override fun initLogic() {
        // The join button is set up from the current token and joined flag before any network data
        // arrives.
        joinEvent()
        val mToken = MyApp.mToken
        // mPage comes from the ListAct base class and selects which page of posts to load.
        mViewModel.getCircleArticle(mToken, dataEntity.id, mPage)
        //获取主播列表
        mViewModel.getCardAnchorList(dataEntity.id)
    }

    /**
     * With no token the button is hidden. Otherwise its text, enabled state and background follow
     * dataEntity.joined, so a joined circle shows a disabled "has joined" button.
     */
    fun joinEvent() {
        val mToken = MyApp.mToken
        //是否需要加入按钮
        if (mToken.isNullOrEmpty()) {
            mTvJoin.visibility = View.GONE
        } else {
            mTvJoin.visibility = View.VISIBLE
            if (dataEntity.joined) {
                mTvJoin.isEnabled = false
                mTvJoin.text = this.resources.getString(R.string.has_joined)
                mTvJoin.background = ContextCompat.getDrawable(this, R.drawable.shape_joined_circle)
            } else {
                mTvJoin.text = this.resources.getString(R.string.join_in)
                mTvJoin.isEnabled = true
                mTvJoin.background = ContextCompat.getDrawable(this, R.drawable.shape_join_circle)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only these two request/result pairs refresh the list; any other combination, including a
        // cancel, leaves it unchanged.
        if (requestCode == 1040 && resultCode == 1041) {
            onRefresh()
        } else if (requestCode == 1060 && resultCode == 1061) {
            onRefresh()
        }
    }

    companion object {
        const val CATEGORY_DATA = "category_data"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        // Re-running initLogic after login shows the join button and reloads posts and anchors
        // with the new token.
        initLogic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun joinStatus(pEvent: JoinCircleEvent) {
        // When logged out the join button is hidden, so the event is ignored, as is one for
        // another circle.
        if (MyApp.mToken.isNullOrEmpty() || pEvent.circleId != dataEntity.id) {
            return
        }
        // Takes the joined state from the event, which can also clear it, and redraws the button
        // to match.
        dataEntity.joined = pEvent.join
        joinEvent()
    }
}
