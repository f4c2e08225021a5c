/*
 * Drives the home tab: a two-column staggered feed of posts below a header of sections that load
 * separately. initLogic asks HomeViewModel for each header section and for the current post page.
 * dataObserver fills the header adapters from the answers, or, for posts, sets each cover's size
 * and path before handing the page to loadListData. A like takes two steps: setLikeBeanIndex
 * records the row, addLike sends the request, and then either the like answer or a
 * REQUEST_REFRESH_POST result updates that remembered row. A LoginSuccessEvent calls onRefresh.
 */
package app.sytadex.shop.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.bean.BannerBean
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.clickBanner
import app.sytadex.shop.ui.activity.ArticleContentAct
import app.sytadex.shop.ui.adapter.ArticleCategoryAdapter
import app.sytadex.shop.ui.adapter.StaggeredAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.utils.BannerRoundImageLoader
import app.sytadex.shop.vm.HomeViewModel
import app.sytadex.shop.widget.GridSpaceItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.frag_home2.*
import kotlinx.android.synthetic.main.header_home2.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * The HomeFrag* / Header* / ArticleItemClickListener / CategoryItemClickListener pieces were written
 * for a home fragment named HomeFrag; MainAct names the same tab HomeFrag2.
 */
typealias HomeFrag = HomeFrag2

/**
 * Home tab (MainAct page 0). Header: banner, goods category grid, entry row (articles, game, live,
 * seckill, invitation), live rooms, article categories and hot articles; the list below is the paged post feed.
 * Search, sign-in, notifications and the help-bargain strip stay fixed above the list.
 */
class HomeFrag2 : ListFrag<HomeViewModel, ArticleBean>() {

    /**
     * lateinit: set in initHeaderView, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mHeader: View
    /**
     * Kept so a banner tap position maps back to its BannerBean, because the banner widget is only
     * given image URLs.
     */
    private var mBanners: List<BannerBean> = emptyList()
    /**
     * -1 until a row is chosen; getOrNull(-1) is null, so a like answer before that changes
     * nothing.
     */
    private var mLikeIndex = -1
    /**
     * The header adapters are created once with the fragment, and later loads only replace their
     * data.
     */
    private val mCategoryAdapter = NavClassifyAdapterFactory()
    private val mLiveAdapter = LiveHomeAdapterFactory()
    private val mArticleAdapter = HomeRecommendAdapterFactory()
    private val mArticleCategoryAdapter = ArticleCategoryAdapter(true)

    override fun getMLayoutRes(): Int? = R.layout.frag_home2

    override fun hasHeader() = true

    override fun getHeaderView() = R.layout.header_home2

    /**
     * The items keep their own heights, which is why fillCover gives each post a width and height.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager =
        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    override fun getAdapter(): BaseQuickAdapter<ArticleBean, BaseViewHolder>? {
        val width = resources.displayMetrics.widthPixels
        // Item width is the screen minus three 6dp gaps, split in two: a 1080px screen at density
        // 3 gives dp(6)=18 and (1080-54)/2 = 513px.
        return StaggeredAdapter(width, (width - dp(6) * 3) / 2)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Uses the same 6dp gap as the item width in getAdapter, so the two must change together.
        mRecyclerView.addItemDecoration(GridSpaceItemDecoration(2, dp(6), true))
    }

    override fun initHeaderView(pHeaderView: View) {
        mHeader = pHeaderView
        pHeaderView.mBanner.setImageLoader(BannerRoundImageLoader())
        // Goods categories are shown five per row.
        pHeaderView.mRvCategory.layoutManager = GridLayoutManager(requireActivity(), 5)
        pHeaderView.mRvCategory.adapter = mCategoryAdapter
        pHeaderView.mRvLive.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        pHeaderView.mRvLive.adapter = mLiveAdapter
        pHeaderView.mRvArticleCategory.layoutManager = GridLayoutManager(requireActivity(), 5)
        pHeaderView.mRvArticleCategory.adapter = mArticleCategoryAdapter
        pHeaderView.mRvArticle.layoutManager = LinearLayoutManager(requireActivity())
        // This list sits inside the outer list's header; with nested scrolling off, flings scroll
        // the outer RecyclerView.
        pHeaderView.mRvArticle.isNestedScrollingEnabled = false
        pHeaderView.mRvArticle.adapter = mArticleAdapter
    }

    override fun dataObserver() {
        mViewModel.mBannerLiveData.observe(this, Observer {
            // A null response or null data leaves the banner as it was.
            it?.data?.let { list ->
                mBanners = list
                // The image URLs are in the same order as mBanners, so the tap positions match.
                mHeader.mBanner.setImages(list.map { banner -> banner.image }).start()
            }
        })
        mViewModel.mMainGoodsCategoryLiveData.observe(this, Observer {
            it?.data?.let { list -> mCategoryAdapter.setNewData(list) }
        })
        mViewModel.mGetRoomListLiveData.observe(this, Observer {
            it?.data?.let { list ->
                mLiveAdapter.setNewData(list)
                // The whole live section is hidden when the room list is empty.
                mHeader.mLlLive.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            }
        })
        mViewModel.mArticleListLiveData.observe(this, Observer {
            it?.data?.let { list -> mArticleAdapter.setNewData(list) }
        })
        mViewModel.mArticleCateGoryLiveData.observe(this, Observer {
            it?.data?.let { list -> mArticleCategoryAdapter.setNewData(list) }
        })
        mViewModel.mPostListLiveData.observe(this, Observer {
            it?.data?.let { list ->
                list.forEach { post -> fillCover(post) }
                loadListData(list)
            }
        })
        // thumbs/add answered: the row chosen by setLikeBeanIndex counts one more like.
        mViewModel.mAddLikeLiveData.observe(this, Observer {
            // A stale or unset index (for example after the list reloaded) stops the update.
            val post = mAdapter?.data?.getOrNull(mLikeIndex) ?: return@Observer
            // thumbs is a string, and a non-numeric value counts as 0: "12" becomes "13", and
            // "abc" becomes "1".
            post.thumbs = ((post.thumbs.toIntOrNull() ?: 0) + 1).toString()
            post.has_thumbs = true
            // Adapter positions include the header rows: with one header, post index 4 is at
            // adapter position 5.
            mAdapter?.notifyItemChanged(mLikeIndex + (mAdapter?.headerLayoutCount ?: 0))
        })
    }

    override fun setEventListeners() {
        mTvSearch.setOnClickListener(HomeFragSearchClickListener(this))
        mIvSignIn.setOnClickListener(HomeFragSignInClickListener(this))
        mIvNotify.setOnClickListener(HomeFragNotifyClickListener(this))
        mTvHelp.setOnClickListener(HomeFragHelpGoodClickListener(this))
        mIvHelpClose.setOnClickListener(HomeFragHideHelpClickListener(this))
        // Taps made before the banners load, or past the end of the list, do nothing.
        mHeader.mBanner.setOnBannerListener { position -> mBanners.getOrNull(position)?.let { clickBanner(it) } }
        mHeader.mTvArticle.setOnClickListener(HeaderArticleClickListener(this))
        mHeader.mTvGame.setOnClickListener(HeaderGameClickListener(this))
        mHeader.mTvLive.setOnClickListener(HeaderLiveClickListener(this))
        mHeader.mTvSeckill.setOnClickListener(HeaderSeckillClickListener(this))
        mHeader.mTvShare.setOnClickListener(HeaderShareClickListener(this))
        mCategoryAdapter.setOnItemClickListener(CategoryItemClickListener(this))
        mLiveAdapter.setOnItemClickListener(HomeFragLiveItemClickListener(this))
        mArticleAdapter.setOnItemClickListener(HomeFragItemClickListener(this))
        // A category opens the article categories on its own tab.
        mArticleCategoryAdapter.setOnItemClickListener { _, view, position ->
            view.checkSingleClick {
                // The category list is copied into an ArrayList so it can travel in the intent,
                // along with the tapped index.
                startActivity<ArticleContentAct>(
                    ArticleContentAct.CLASSIFY_INFO to ArrayList(mArticleCategoryAdapter.data),
                    ArticleContentAct.CLASSIFY_POSITION to position
                )
            }
        }
        // mAdapter is nullable; if it is null here, the feed gets no click handlers.
        mAdapter?.setOnItemClickListener(ArticleItemClickListener(this))
        mAdapter?.setOnItemChildClickListener(HomeFragChildClickListener(this))
    }

    /** The first page also reloads the header sections; later pages only append posts. */
    override fun initLogic() {
        // mPage is 0 for the first page, and only then are the header sections requested.
        if (mPage == 0) {
            mViewModel.getBanner(1)
            mViewModel.getMainGoodsCategory()
            // Up to 10 rooms from page 0, with an empty classify_id.
            mViewModel.getRoomList(hashMapOf("page" to "0", "limit" to "10", "classify_id" to ""))
            mViewModel.getArticleCategory()
            // The first 10 hot articles; a REQUEST_REFRESH_LIST result repeats this call.
            mViewModel.getArticleList(0, 10)
        }
        // The feed page is requested on every call, whatever mPage is.
        mViewModel.getPost(mPage)
    }

    /** Row (post index) whose like state a like or a PostDetailAct result (REQUEST_REFRESH_POST) updates. */
    fun setLikeBeanIndex(index: Int) {
        // Must be set before addLike, since the like answer and a REQUEST_REFRESH_POST result both
        // update the row at this index.
        mLikeIndex = index
    }

    /** thumbs/add for a post; the answer lands in mAddLikeLiveData. */
    fun addLike(articleId: Int) {
        // Sends the token stored in MyApp with the type "Article".
        mViewModel.addLike(MyApp.mToken, "Article", articleId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must match; any other pair is ignored.
        if (requestCode == ActResConst.REQUEST_REFRESH_POST && resultCode == ActResConst.RESULT_REFRESH_POST) {
            // A missing extra, one that isn't an ArticleBean, or a stale mLikeIndex stops the
            // update.
            val article = data?.getSerializableExtra("article") as? ArticleBean ?: return
            val post = mAdapter?.data?.getOrNull(mLikeIndex) ?: return
            // The returned count and state replace the row's values instead of adding one.
            post.thumbs = article.thumbs
            post.has_thumbs = article.has_thumbs
            mAdapter?.notifyItemChanged(mLikeIndex + (mAdapter?.headerLayoutCount ?: 0))
        } else if (requestCode == ActResConst.REQUEST_REFRESH_LIST && resultCode == ActResConst.RESULT_REFRESH_LIST) {
            // Only the header's hot-article list is reloaded, not the feed.
            mViewModel.getArticleList(0, 10)
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        onRefresh()
    }

    /** StaggeredAdapter sizes the cover from width/height/path: the video cover, else the first image. */
    private fun fillCover(post: ArticleBean) {
        // isNullOrEmpty treats an empty cover like a missing one. A post without a video cover
        // whose first image is 800x600 gets 800, 600 and that image's url; with no images it gets
        // 0, 0 and a null path.
        if (post.video_cover.isNullOrEmpty()) {
            val image = post.images?.firstOrNull()
            post.width = image?.width ?: 0
            post.height = image?.height ?: 0
            post.path = image?.url
        } else {
            post.width = post.video_cover_w
            post.height = post.video_cover_h
            post.path = post.video_cover
        }
    }

    /**
     * toInt rounds toward zero: 6dp at density 2.75 is 16.5, which gives 16.
     */
    private fun dp(value: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
