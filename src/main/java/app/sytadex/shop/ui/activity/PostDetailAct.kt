/*
 * Shows one post with its text, images, optional video, linked goods and a comment list, and lets
 * the user like, collect, share, reply to or delete it. initView sets up the views and requests
 * the detail, and dataObserver turns each view-model LiveData result into view updates.
 * setEventListeners sends user actions back to the view model, and the matching observers apply
 * the results. The video player's lifecycle is tied to the activity callbacks, the app bar's
 * collapse state and back presses. Results go back to the caller through result code 1061 and
 * through RESULT_REFRESH_POST carrying the loaded article.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.event.BecomeVipEvent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.event.MyPublishPostEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.adapter.ArticleCommentAdapter
import app.sytadex.shop.ui.adapter.ArticlePicAdapter
import app.sytadex.shop.ui.adapter.AssociatedGoodsAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.utils.AppBarStateChangeListener
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.utils.Util
import app.sytadex.shop.vm.ArticleViewModel
import app.sytadex.shop.widget.CustomVideoView
import app.sytadex.shop.widget.SharePop
import cc.shinichi.library.ImagePreview
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.vondear.rxtool.RxDeviceTool
import kotlinx.android.synthetic.main.act_post_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Comment paging, refresh and the comment adapter come from ListAct; this class supplies the
 * layout, the adapter and the empty view, and adds the article-specific requests.
 */
class PostDetailAct : ListAct<ArticleViewModel, CommentBean>() {

    /**
     * Intent extra keys that callers use to pass the article id and an optional serial.
     */
    companion object {
        const val ARTICLE_ID = "article_id"
        const val IS_SERIAL = "is_serial"
        const val SERIAL = "serial"
    }

    /**
     * Kept disabled until the video reports prepared, and disabled again after each configuration
     * change.
     */
    private var orientationUtils: OrientationUtils? = null

    /**
     * Set once the video first reports prepared; onDestroy releases the player and
     * onConfigurationChanged forwards rotation only when this is true.
     */
    private var isPlay: Boolean = false

    /**
     * The last loaded detail; the like and collect observers update it, and it is returned to the
     * caller on back.
     */
    var articleBean: ArticleBean? = null

    /**
     * The reply prefix placed in the comment box; a send is treated as a reply only while the text
     * still starts with it.
     */
    var mReplier = ""

    /**
     * Id of the comment being replied to; it stays -1 until a Reply button is tapped.
     */
    var mCommentId = -1

    /**
     * Stays -1 if the launching intent has no ARTICLE_ID extra.
     */
    var mArticleId = -1

    /**
     * Whether the delete icon is shown; it comes from the detail's is_my flag.
     */
    private var isMy = false

    override fun getMLayoutRes(): Int? = R.layout.act_post_detail

    private var mSerial = ""

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        orientationUtils = OrientationUtils(this, mVideoView)
        orientationUtils?.isEnable = false

        // A full width with wrap-content height plus adjustViewBounds lets the cover keep the
        // image's own aspect ratio.
        coverImageView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        coverImageView.adjustViewBounds = true
        mVideoView.setIsTouchWiget(true)

        mVideoView.isRotateViewAuto = false
        mVideoView.setLockLand(false)
        mVideoView.isShowFullAnimation = true
        mVideoView.isThumbPlay = true

        // Images are listed vertically, and the goods horizontally with a dp_12 gap between items.
        mRvPic.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRvPic.adapter = mArticlePicAdapter

        mRvGoods.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val space = resources.getDimension(R.dimen.dp_12).toInt()
        val itemDecoration = SpaceItemDecoration(space, 0, true, 0)
        mRvGoods.setHasFixedSize(true)
        mRvGoods.addItemDecoration(itemDecoration)
        mRvGoods.adapter = mAssociatedGoodsAdapter

        mArticleId = intent.getIntExtra(ARTICLE_ID, -1)
        val isSerial = intent.getBooleanExtra(IS_SERIAL, false)
        // mSerial is what deleteArticle receives: from the intent when IS_SERIAL is true, else
        // from the loaded detail.
        if (isSerial) {
            // An intent serial takes priority; the detail observer fills mSerial only while it is
            // still empty.
            mSerial = intent.getStringExtra(SERIAL)
        }
        mViewModel.getArticleDetail(MyApp.mToken, mArticleId, "Post")
    }

    override fun getAdapter(): BaseQuickAdapter<CommentBean, BaseViewHolder>? {
        return ArticleCommentAdapter()
    }

    /**
     * Each observer is bound to this activity and runs when its matching view-model request
     * completes.
     */
    override fun dataObserver() {
        mViewModel.mGetArticleDetailLiveData.observe(this, { data ->
            data?.data?.let {
                articleBean = it
                mTvCollect.isSelected = it.collected
                isMy = it.is_my
                if (mSerial.isEmpty()) mSerial = it.serial
                // Posts without video hide the player and use the dark icon set; posts with video
                // use the round icons drawn over the player.
                if (it.video.isNullOrEmpty()) {
                    mVideoView.visibility = View.GONE
                    mIvBack.setImageResource(R.mipmap.ic_back)
                    mIvShare.setImageResource(R.mipmap.ic_share_black)
                    mIvDelete.setImageResource(R.mipmap.ic_delete)
                    mIvDelete.isShowDelete(isMy)
                } else {
                    mVideoView.run {
                        // Height is scaled from the cover's size to the screen width, multiplied
                        // before divided so integer math keeps precision; for example, a 1280x720
                        // cover on a 1080 px screen gives 720*1080/1280 = 607. The size is left
                        // unchanged if either cover dimension is zero.
                        if (it.video_cover_h > 0 && it.video_cover_w > 0) {
                            val layoutParams = layoutParams
                            layoutParams.width = RxDeviceTool.getScreenWidth(this@PostDetailAct)
                            layoutParams.height =
                                it.video_cover_h * layoutParams.width / it.video_cover_w
                            mVideoView.layoutParams = layoutParams
                        }
                        visibility = View.VISIBLE
                        setAvatar(it.photo)
                        setNickname(it.nickname)
                        setTitle(it.title)
                        coverImageView.loadRectangle(it.video_cover, -1, -1)
                        setUp(it.video, true, null)
                        // The same cover view serves as the player's thumbnail.
                        thumbImageView = coverImageView
                    }
                    mIvBack.setImageResource(R.mipmap.ic_round_back)
                    mIvShare.setImageResource(R.mipmap.ic_round_share)
                    mIvDelete.setImageResource(R.mipmap.ic_round_delete)
                    mIvDelete.isShowDelete(isMy)
                }
                mTvPostTitle.text = it.title
                mTvAuthor.text = it.nickname
                mTvContent.text = it.content
                mTvPublishTime.text = it.updated_at
                mIvAuthorAvatar.loadCircle(it.photo)
                mTvLike.isSelected = it.has_thumbs
                mTvLike.text = it.thumbs.toString()
                mArticlePicAdapter.setNewData(it.images)
            }
        })
        mViewModel.mGetAssociatedGoodsLiveData.observe(this, { data ->
            data?.data?.let {
                // An empty goods list hides the row, while a null payload leaves it as it was.
                if (it.isEmpty()) {
                    mRvGoods.visibility = View.GONE
                } else {
                    mRvGoods.visibility = View.VISIBLE
                    mAssociatedGoodsAdapter.setNewData(it)
                }
            }
        })
        // Tied to this activity's lifecycle, so comment results that arrive while it is not
        // started are delivered when it is started again.
        mViewModel.mCommentLiveData.observe(this) { data ->
            data?.data?.let {
                loadListData(it)
            }
        }
        mViewModel.mAddLikeLiveData.observe(this, {
            // Adds one to the shown count, which must hold an integer as set from thumbs (for
            // example "12" becomes "13"), and mirrors the new count into articleBean so the caller
            // sees it on back.
            mTvLike.text = (mTvLike.text.toString().toInt() + 1).toString()
            mTvLike.isSelected = true
            articleBean?.thumbs = mTvLike.text.toString()
            articleBean?.has_thumbs = true
        })
        // The payload is the new collection id as a string; storing it lets a later cancelCollect
        // name it. 1061 is set even when the payload is empty.
        mViewModel.mCollectLiveData.observe(this, { data ->
            data.data?.let {
                if (it.isNotEmpty()) {
                    articleBean?.user_collection_id = it.toInt()
                    mTvCollect.isSelected = !mTvCollect.isSelected
                }
            }
            setResult(1061)
        })
        mViewModel.mCancelCollectLiveData.observe(this, {
            mTvCollect.isSelected = false
            setResult(1061)
        })
        // After a send, the box is cleared and made unfocusable; in this class only a Reply tap
        // makes it focusable again. The comment list is then reloaded from page 0.
        mViewModel.mAddCommentLiveData.observe(this, {
            mEtComment.setText("")
            mEtComment.isFocusable = false
            mEtComment.isFocusableInTouchMode = false
            mViewModel.getCommentList("Article", mArticleId, 0)
            setResult(1061)
        })
        // Posting MyPublishPostEvent lets other screens refresh their list of the user's posts
        // before this one closes.
        mViewModel.mDeleteArticleLiveData.observe(this, {
            Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show()
            EventBus.getDefault().post(MyPublishPostEvent())
            finish()
        })
    }


    override fun createStatusBarConfig(): ImmersionBar? {
        // The instance is also kept in the inherited mImmersionBar field.
        mImmersionBar = ImmersionBar.with(this).titleBar(R.id.mToolbar)
            .statusBarDarkFont(isStatusBarDarkFont())
        return mImmersionBar
    }

    /**
     * Created on first use in initView and shared by the player as both cover and thumbnail.
     */
    private val coverImageView by lazy {
        ImageView(this)
    }

    internal val mArticlePicAdapter by lazy {
        // Image width passed to the adapter is the screen width minus dp_40.
        ArticlePicAdapter((RxDeviceTool.getScreenWidth(this) - resources.getDimension(R.dimen.dp_40)).toInt())
    }

    /**
     * Lets the first EXPANDED callback, which arrives at startup, pass without changing the icons
     * set by the detail observer.
     */
    private var isFirstEnter = true
    override fun setEventListeners() {
        // Share data comes from the detail LiveData, so sharing does nothing until the detail has
        // loaded.
        sharePop.setSelectMenuItem { type, view ->
            view.checkSingleClick {
                mViewModel.mGetArticleDetailLiveData.value?.data?.let {
                    // The cover falls back in order: poster_img, then the first image's url, then
                    // video_cover. For example, with no poster and no images, video_cover is used.
                    var cover: String? = it.poster_img
                    if (cover.isNullOrEmpty()) {
                        cover = it.images?.firstOrNull()?.url
                    }
                    if (cover.isNullOrEmpty()) {
                        cover = it.video_cover
                    }
                    Util.showShare(
                        this,
                        type,
                        String.format(getString(R.string.share_title), it.title),
                        it.content,
                        it.share_url,
                        cover
                    )
                }
            }
        }
        mIvBack.setOnClickListener {
            onBackPressed()
        }
        mVideoView.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onStartPrepared(url: String?, vararg objects: Any) {
                super.onStartPrepared(url, *objects)
            }

            // Rotation handling turns on only once playback can start, and isPlay records that the
            // player needs releasing.
            override fun onPrepared(url: String?, vararg objects: Any) {
                super.onPrepared(url, *objects)
                orientationUtils?.isEnable = true
                isPlay = true
            }

            override fun onClickBlank(url: String?, vararg objects: Any) {
                super.onClickBlank(url, *objects)
                // Tapping a blank area of the player opens it full screen.
                mVideoView.startWindowFullscreen(this@PostDetailAct, true, true)
            }

            override fun onAutoComplete(url: String?, vararg objects: Any) {
                super.onAutoComplete(url, *objects)
            }
        })

        mVideoView.setOnFullBackListeners(object : CustomVideoView.OnFullBackListeners {
            override fun onClickFullBack() {
                onBackPressed()
            }
        })

        mAppBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int
            ) {
                // 当AppBarLayout收缩后禁用下拉刷新
                mRefreshLayout.isEnabled = verticalOffset >= 0
                // Collapsing switches to the dark icons and pauses a playing video; later
                // expansions restore the round icons and resume the video.
                when (state) {
                    State.EXPANDED -> {
                        if (isFirstEnter) {
                            isFirstEnter = false
                        } else {
                            mIvBack.setImageResource(R.mipmap.ic_round_back)
                            mIvShare.setImageResource(R.mipmap.ic_round_share)
                            mIvDelete.setImageResource(R.mipmap.ic_round_delete)
                            mIvDelete.isShowDelete(isMy)
                            // resume the video paused when the bar collapsed
                            if (mVideoView.currentState == 5) {
                                mVideoView.onVideoResume(false)
                            }
                        }
                    }
                    State.COLLAPSED -> {
                        mIvBack.setImageResource(R.mipmap.ic_back)
                        mIvShare.setImageResource(R.mipmap.ic_share_black)
                        mIvDelete.setImageResource(R.mipmap.ic_delete)
                        mIvDelete.isShowDelete(isMy)
                        if (mVideoView.isInPlayingState) {
                            mVideoView.onVideoPause()
                        }
                    }
                    State.IDLE -> {
                    }
                    else -> {}
                }
            }
        })

        // Each comment row's child views are handled by view id: the all-replies link opens
        // AllReplyAct with request 1060, and Reply prepares the input box.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                val commentBean = adapter.getItem(position) as CommentBean
                when (view.id) {
                    R.id.mTvAllReply -> {
                        startActivityForResult<AllReplyAct>(
                            1060, "comment_info" to commentBean
                        )

                    }
                    R.id.mTvReply -> {
                        mCommentId = commentBean.id
                        // For example, a comment by Ann makes the prefix "Reply Ann：", and the
                        // cursor is placed after it so the user types the reply text.
                        mReplier = "Reply " + commentBean.nickname + "："
                        mEtComment.setText(mReplier)
                        mEtComment.setSelection(mReplier.length)
                        mEtComment.isFocusable = true
                        mEtComment.isFocusableInTouchMode = true
                        mEtComment.requestFocus()
                    }
                }
            }
        }

        mArticlePicAdapter.setOnItemClickListener { _, view, position ->
            view.checkSingleClick {
                // Opens a full-screen preview at the tapped image, built from the urls of every
                // image in the adapter.
                ImagePreview.getInstance().setContext(this).setShowCloseButton(true)
                    .setIndex(position).setImageList(mArticlePicAdapter.data.map { it.url }).start()
            }
        }

        mAssociatedGoodsAdapter.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val item = adapter.getItem(position) as GoodsListBean
                startActivity<GoodsDetailAct>("goods_id" to item.id)
            }
        }

        mIvShare.setOnClickListener {
            it.checkSingleClick {
                sharePop.show()
            }
        }

        mTvAllView.setOnClickListener {
            it.checkSingleClick {
                startActivity<AllArticleCommentAct>("article_id" to mArticleId)
            }
        }

        mTvLike.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()) {
                    mViewModel.addLike(MyApp.mToken, "Article", mArticleId)
                }
            }
        }

        // The selected state decides the action: when selected, the collection id stored from the
        // last add is cancelled, which needs articleBean to be loaded; otherwise a new collection
        // is added.
        mTvCollect.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()) {
                    if (mTvCollect.isSelected) {
                        articleBean?.let { bean ->
                            mViewModel.cancelCollect(MyApp.mToken, bean.user_collection_id)
                        }
                    } else {
                        mViewModel.addCollect(MyApp.mToken, "Post", mArticleId)
                    }
                }
            }
        }

        mIvDelete.setOnClickListener {
            // Uses the serial chosen in initView or in the detail observer.
            mViewModel.deleteArticle(MyApp.mToken, mSerial)
        }

        // The empty check runs before the single-click guard, and the listener returns true on
        // every path, so the editor always consumes the action.
        mEtComment.setOnEditorActionListener { v, actionId, event ->
            if (actionId == 4 || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (mEtComment.text.toString().isEmpty()) {
                    Toast.makeText(this, R.string.say_something, Toast.LENGTH_SHORT).show()
                    return@setOnEditorActionListener true
                }
                v.checkSingleClick {
                    if (checkLogin()) {
                        val comment = mEtComment.text.toString()
                        // For example, with prefix "Reply Ann：" the text "Reply Ann：hi" sends the
                        // reply "hi" to mCommentId. If the prefix has been edited, the whole text
                        // is sent as a new top-level comment.
                        if (mReplier.isNotEmpty() && comment.startsWith(mReplier)) {
                            mViewModel.addReply(
                                MyApp.mToken, "Article", mCommentId, comment.substring(
                                    mReplier.length, comment.length
                                )
                            )
                        } else {
                            mViewModel.addComment(MyApp.mToken, "Article", mArticleId, comment)
                        }
                    }
                }
            }
            return@setOnEditorActionListener true
        }
    }

    override fun initLogic() {
        // Goods are fetched only in that load state, while comments are fetched on every call;
        // both requests use the current mPage.
        if (isLoadState() == 1) {
            mViewModel.getAssociatedGoods(MyApp.mToken, mArticleId, mPage, MyApp.mCountryId)
        }
        mViewModel.getCommentList("Article", mArticleId, mPage)
    }

    private val mAssociatedGoodsAdapter by lazy {
        AssociatedGoodsAdapter(RxDeviceTool.getScreenWidth(this))
    }

    private val sharePop by lazy {
        SharePop(this).builder()
    }

    private var isPause = false
    /**
     * isPause stops onConfigurationChanged from forwarding rotation to a paused player.
     */
    override fun onPause() {
        super.onPause()
        mVideoView.onVideoPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        mVideoView.onVideoResume()
        isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The video view is released only if it ever prepared, but all GSY videos are released in
        // every case.
        if (isPlay) {
            mVideoView.release()
        }
        orientationUtils?.releaseListener()
        GSYVideoManager.releaseAllVideos()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation reaches the player only while it has played and the activity is not paused;
        // orientation tracking is then switched off until the next prepare.
        if (isPlay && !isPause) {
            mVideoView.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
        orientationUtils?.isEnable = false
    }

    /**
     * The same empty-comment layout is used for every emptyType.
     */
    override fun getEmptyView(emptyType: Int): View? {
        return View.inflate(this, R.layout.include_empty_comment, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the AllReplyAct request with result 1061 triggers a refresh, and 1061 is passed on
        // so this screen's own caller refreshes too.
        if (requestCode == 1060 && resultCode == 1061) {
            onRefresh()
            setResult(1061)
        }
    }

    override fun onBackPressed() {
        orientationUtils?.backToProtVideo()
        // When the player is full screen, back only leaves full screen and the activity stays
        // open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        // The caller gets the updated article only if the detail has loaded; otherwise the
        // activity finishes without setting this result.
        articleBean?.let {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putSerializable("article", it)
            intent.putExtras(bundle)
            setResult(ActResConst.RESULT_REFRESH_POST, intent)
        }
        finish()
    }

    /**
     * Declared as a member extension, so it can only be called inside this activity.
     */
    fun ImageView.isShowDelete(isShow: Boolean) {
        visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Runs on the main thread and reloads the screen once a login succeeds elsewhere, so
     * user-specific flags such as liked, collected and is_my are current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        onRefresh()
    }


    /**
     * Reloads the screen on the main thread when a become-VIP event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun becomeVip(pEvent: BecomeVipEvent) {
        onRefresh()
    }
}
