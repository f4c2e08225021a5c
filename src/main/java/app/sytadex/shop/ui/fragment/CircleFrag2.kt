/*
 * Shows a two-column staggered feed of articles under a header that holds a row of joined circles
 * and a row of circle categories. initLogic asks HomeViewModel for posts, the circle list and,
 * with a token, the joined circles. dataObserver fills in each article's size and path before
 * loadListData and feeds the two header adapters. likeBeanIndex is shared state: click handlers
 * set it, and the like observer and onActivityResult use it to patch one article and redraw it at
 * likeBeanIndex + 1, past the header. The header adapters are created only in initHeaderView,
 * which must run before setEventListeners uses them.
 */
package app.sytadex.shop.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.bean.Children
import app.sytadex.shop.bean.CircleCategoryBean
import app.sytadex.shop.event.JoinCircleEvent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.CircleListAct
import app.sytadex.shop.ui.activity.JoinCircleAct
import app.sytadex.shop.ui.activity.PostDetailAct
import app.sytadex.shop.ui.activity.SearchInputAct
import app.sytadex.shop.ui.adapter.CircleSecAdapter
import app.sytadex.shop.ui.adapter.JoinCircleAdapter
import app.sytadex.shop.ui.adapter.StaggeredAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.utils.GAUtils
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.utils.StartSnapHelper
import app.sytadex.shop.vm.HomeViewModel
import app.sytadex.shop.widget.GridSpaceItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult

class CircleFrag2 : ListFrag<HomeViewModel, ArticleBean>() {
    override fun getMLayoutRes(): Int? = R.layout.fragment_circle2
    override fun getHeaderView(): Int = R.layout.header_circle

    /**
     * Index into mAdapter.data of the article last opened or liked, and -1 until one is. The like
     * observer and onActivityResult read it after the async result returns, so it must still point
     * at the same item when that result arrives.
     */
    var likeBeanIndex = -1
    /**
     * Joined circles, each flagged joined = true by the join observer. The same list object is
     * handed to joinAdapter and passed to JoinCircleAct.
     */
    var listJoin = arrayListOf<Children>()
    override fun hasHeader(): Boolean {
        return true
    }

    lateinit var mJoinRecycle: RecyclerView
    lateinit var mBeauRecycle: RecyclerView
    lateinit var mTvCirAll: TextView
    lateinit var mJoin: ConstraintLayout
    lateinit var joinAdapter: JoinCircleAdapter
    lateinit var cirSecAdapter: CircleSecAdapter
    /**
     * Set only by the circle-list observer. The handlers that pass it to JoinCircleAct need that
     * result to have arrived first.
     */
    lateinit var listCircle: List<CircleCategoryBean>


    /**
     * The manager is kept in a field so the scroll listener can query and reset its span
     * assignments. GAP_HANDLING_NONE stops it from moving items between the two spans on its own.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        return layoutManager!!
    }

    private var layoutManager: StaggeredGridLayoutManager? = null

    /**
     * The second argument is half of the screen width less one and a half times 10dp, in integer
     * pixels. For example, at 1080px wide and density 3, 10dp is 30px, 30 * 3 / 2 = 45, and (1080
     * - 45) / 2 = 517.
     */
    override fun getAdapter(): BaseQuickAdapter<ArticleBean, BaseViewHolder>? {
        val widthPixels = resources.displayMetrics.widthPixels
        return StaggeredAdapter(
            widthPixels,
            (resources.displayMetrics.widthPixels - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                resources.displayMetrics
            ).toInt() * 3 / 2) / 2
        )
    }


    /**
     * Loads the current page of posts and the circle list. It asks for joined circles only when
     * MyApp.mToken is non-empty, because logged-out users have none. loginSuccess calls this again
     * after login.
     */
    override fun initLogic() {
        mViewModel.getPost(mPage)
        mViewModel.getCircleList()
        if (!MyApp.mToken.isNullOrEmpty())
            mViewModel.getJoinList(0)
    }

    /**
     * Turns off item animations on the feed and adds a 6dp gap decoration for two columns.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).itemAnimator = null

        view!!.findViewById<RecyclerView>(R.id.mRecyclerView)?.addItemDecoration(
            GridSpaceItemDecoration(
                2,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics).toInt(),
                true
            )
        )
    }

    override fun setEventListeners() {
        // likeBeanIndex is recorded before opening the detail screen, so that onActivityResult can
        // copy that screen's like state back into this item.
        mAdapter?.setOnItemClickListener { adapter, view, pos ->
            checkSingleClick(view) {
                val articleBean = adapter.getItem(pos) as ArticleBean
                likeBeanIndex = pos
                GAUtils.getCircleItemClick(
                    articleBean.nickname,
                    articleBean.id.toString()
                )
                // REQUEST_REFRESH_POST pairs with RESULT_REFRESH_POST and the "article" extra checked in
                // onActivityResult.
                startActivityForResult<PostDetailAct>(ActResConst.REQUEST_REFRESH_POST,"article_id" to articleBean.id)
            }
        }

        // Any child view tap on an article is treated as a like. The position is saved only after
        // checkLogin passes, and the count update happens later in the mAddLikeLiveData observer.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val articleBean = adapter.getItem(position) as ArticleBean
            checkSingleClick(view) {
                if (checkLogin()) {
                    likeBeanIndex = position
                    mViewModel.addLike(MyApp.mToken, "Article", articleBean.id)
                }
            }
        }
        // The category row has two kinds of tap targets. mTvCirDetail opens JoinCircleAct, and its
        // position is shifted by one when logged in: tapping position 2 sends 3 with a token and 2
        // without one. Any other child view must carry a Children in its tag, which is cast and
        // opened in CircleListAct.
        cirSecAdapter.setOnItemChildClickListener { adapter, view, position ->
            checkSingleClick(view) {
                when (view.id) {
                    R.id.mTvCirDetail -> {
                        startActivity<JoinCircleAct>(
                            "position" to if (MyApp.mToken.isNullOrEmpty()) position else position + 1,
                            "bean" to listCircle,
                            "join_bean" to listJoin,
                            "isLogIn" to !MyApp.mToken.isNullOrEmpty()
                        )
                    }
                    else -> {
                       startActivity<CircleListAct>("category_data" to view.tag as Children)
                    }
                }

            }

        }
        joinAdapter.setOnItemClickListener { adapter, view, index ->
            checkSingleClick(view) {
                startActivity<CircleListAct>("category_data" to adapter.getItem(index) as Children)
            }
        }
        cirSecAdapter.setEnterCircle(object : CircleSecAdapter.EnterCircle {
            override fun enter(children: Children) {
                startActivity<CircleListAct>("category_data" to children)
            }
        })
        view!!.findViewById<TextView>(R.id.mTvSearch).setOnClickListener {
            checkSingleClick(it) {
                startActivity<SearchInputAct>("index" to 0)
            }
        }

        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The array size matches the two spans, and the call fills one first-visible
                // position per span.
                val firstVisibleItemList = IntArray(2)
                layoutManager?.findFirstCompletelyVisibleItemPositions(
                    firstVisibleItemList
                )
                // Position 1 is the first article after the header. When scrolling stops with it
                // fully visible in either column, spans are reassigned.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && (firstVisibleItemList[0] == 1 || firstVisibleItemList[1] == 1)
                ) {
                    layoutManager?.invalidateSpanAssignments() //防止第一行到第二行布局的突变
                }

            }
        })

        // Unlike the category detail tap, this passes position 0 and isLogIn = true whatever the
        // token state.
        mTvCirAll.setOnClickListener {
            checkSingleClick(it) {
                startActivity<JoinCircleAct>(
                    "position" to 0,
                    "bean" to listCircle,
                    "join_bean" to listJoin,
                    "isLogIn" to true
                )
            }
        }
    }

    override fun dataObserver() {
        mViewModel.apply {
            // Each article gets the size and path that the feed cell uses. With no video cover and
            // no images, width and height are set to 0 and path is left as it was. With images,
            // they come from the first image's size and url. With a video cover, they come from
            // video_cover_w, video_cover_h and video_cover.
            mPostListLiveData.observe(this@CircleFrag2, Observer {
                it?.data?.let {data->
                    data.forEach {articleBean->
                        if (articleBean.video_cover.isNullOrEmpty()) {
                            // The run block executes only when images is null or empty.
                            articleBean.images?.firstOrNull()?:run {
                                articleBean.width = 0
                                articleBean.height = 0
                            }
                            articleBean.images?.firstOrNull()?.also {
                                articleBean.width = articleBean.images!!.first().width
                                articleBean.height = articleBean.images!!.first().height
                                articleBean.path = articleBean.images?.firstOrNull()?.url
                            }
                        } else {
                            articleBean.width = articleBean.video_cover_w
                            articleBean.height = articleBean.video_cover_h
                            articleBean.path = articleBean.video_cover
                        }

                    }
                    loadListData(data)

                }

            })
            // A null data field leaves everything unchanged. An empty list clears listJoin and
            // hides the joined row without updating joinAdapter. A non-empty list is copied into
            // listJoin with joined = true before it is shown.
            mCircleJoinLiveData.observe(this@CircleFrag2, Observer {
                it.data?.apply {
                    if (isNullOrEmpty()) {
                        listJoin.clear()
                        mJoin.visibility = View.GONE
                    } else {
                        listJoin.clear()
                        forEachIndexed { index, children ->
                            children.joined = true
                            listJoin.add(children)
                        }
                        mJoin.visibility = View.VISIBLE
                        joinAdapter.setNewData(listJoin)
                    }
                }
            })
            // The list is stored for the JoinCircleAct extras as well as shown in the category
            // row.
            mCircleListLiveData.observe(this@CircleFrag2, Observer {
                it?.data?.let {data->
                    listCircle = data
                    cirSecAdapter.setNewData(data)
                }

            })
            // The response body is ignored, and any success just adds one to the stored count. The
            // count is a string, so "12" is parsed and becomes "13". The redraw targets
            // likeBeanIndex + 1 because the header sits at adapter position 0.
            mAddLikeLiveData.observe(this@CircleFrag2, Observer {
                mAdapter?.data?.let { list ->
                    list[likeBeanIndex].thumbs =
                        (list[likeBeanIndex].thumbs.toInt() + 1).toString()
                    list[likeBeanIndex].has_thumbs = true
                    mAdapter?.notifyItemChanged(likeBeanIndex + 1)
                }
            })
        }
    }

    /**
     * Only the like flag and the count are taken from the returned article, and they are written
     * into the item at likeBeanIndex.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ActResConst.REQUEST_REFRESH_POST && resultCode == ActResConst.RESULT_REFRESH_POST) {
            val articleBean = data?.extras?.getSerializable("article") as ArticleBean
            val listBean = mAdapter?.data?.get(likeBeanIndex)
            listBean?.has_thumbs = articleBean.has_thumbs
            listBean?.thumbs = articleBean.thumbs
            mAdapter?.notifyItemChanged(likeBeanIndex + 1)
        }
    }

    /**
     * Builds the horizontal joined-circles row with a 15dp spacing decoration.
     */
    private fun initCircleAdapter() {
        joinAdapter = JoinCircleAdapter()
        val spaceItemDecoration = SpaceItemDecoration(
            resources.getDimension(R.dimen.dp_15).toInt(),
            3,
            true
        )
        mJoinRecycle.addItemDecoration(spaceItemDecoration)
        mJoinRecycle.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL,
            false
        )

        mJoinRecycle.adapter = joinAdapter
    }

    /**
     * Builds the horizontal category row the same way and adds StartSnapHelper, which aligns
     * scrolling to items.
     */
    private fun initCircleSecAdapter() {
        cirSecAdapter = CircleSecAdapter()
        val spaceItemDecoration = SpaceItemDecoration(
            resources.getDimension(R.dimen.dp_15).toInt(),
            3,
            true
        )
        mBeauRecycle.addItemDecoration(spaceItemDecoration)
        val startSnapHelper = StartSnapHelper()
        startSnapHelper.attachToRecyclerView(mBeauRecycle)
        mBeauRecycle.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL,
            false
        )

        mBeauRecycle.adapter = cirSecAdapter
    }

    /**
     * Binds the header views and creates both header adapters. Later setup and the circle
     * observers depend on these lateinit fields.
     */
    override fun initHeaderView(pHeaderView: View) {
        super.initHeaderView(pHeaderView)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).itemAnimator = null

        mJoinRecycle= pHeaderView.findViewById(R.id.mRecycle1)
        mBeauRecycle= pHeaderView.findViewById(R.id.mRecycle2)
        mTvCirAll= pHeaderView.findViewById(R.id.mTvCirAll)
        mJoin = pHeaderView.findViewById(R.id.mJoin)
        initCircleAdapter()
        initCircleSecAdapter()
    }

    /**
     * Re-runs initLogic after login. This reloads posts for the current mPage and now also fetches
     * the joined circles, since the token is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        initLogic()
    }
    /**
     * After a join change, only the circle list and the joined circles are refreshed, and the post
     * feed stays as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun joinStatus(pEvent: JoinCircleEvent) {
        mViewModel.getCircleList()
        if (!MyApp.mToken.isNullOrEmpty())
            mViewModel.getJoinList(0)
    }


}
