/*
 * Shows a vertically paged feed of videos, starting from one post fetched by the intent's id and,
 * unless told otherwise, extended with more videos from a cache endpoint. A trailing placeholder
 * item, VideoBean(1), sits at the end of the list: getVideoData replaces it with the first fetched
 * video, appends the rest, then adds a fresh placeholder. mCurrentPosition is set by the pager
 * listener and is the index that every like, follow, comment, shield and delete result applies to.
 * Those results update both the adapter's VideoBean and the visible row's views directly, without
 * rebinding. isLoadMore allows one fetch at a time, and loadNewVideo stops the page-release
 * callback from stopping a video just loaded into the current page.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.OrientationHelper
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.Good
import app.sytadex.shop.bean.GoodsDetailBeanV2
import app.sytadex.shop.bean.ShareItem
import app.sytadex.shop.bean.VideoBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.net.ApiService
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.net.RetrofitFactory
import app.sytadex.shop.ui.adapter.VideoDetailAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.OnViewPagerListener
import app.sytadex.shop.vm.ArticleViewModel
import app.sytadex.shop.widget.ChooseGoodsParamsV2Dialog
import app.sytadex.shop.widget.KeyBordDialog
import app.sytadex.shop.widget.MessageFragDialog
import app.sytadex.shop.widget.MoreFunDialog
import app.sytadex.shop.widget.MyLayoutManager
import app.sytadex.shop.widget.VideoPlay
import cn.jzvd.Jzvd
import com.gyf.immersionbar.ImmersionBar
import com.vondear.rxtool.view.RxToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.act_videodetail.*
import org.jetbrains.anko.startActivity
import app.sytadex.shop.net.NetState

class VideoDetailAct : BaseAct<ArticleViewModel>() {


    lateinit var adapter: VideoDetailAdapter

    var type = 0

    override fun getMLayoutRes(): Int? = R.layout.act_videodetail

    val apiService by lazy {
        RetrofitFactory.instance.create(
            ApiService::class.java
        )
    }


    /**
     * True while a getVideoData request runs. Callers set it before calling, and onNext and
     * onError clear it. The placeholder click and jugde check it so that only one fetch is
     * started.
     */
    var isLoadMore = false

    /**
     * Set when a fetched video replaces the placeholder on the current page and starts playing.
     * The next onPageRelease for that position clears it instead of calling Jzvd.releaseAllVideos.
     */
    private var loadNewVideo = false

    /**
     * Holds the latest getVideoData subscription so onDestroy can dispose it. Each new call
     * overwrites the previous one.
     */
    private var videoDisposable: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        initRv()
        // Without an ID extra the request is made with 0.
        mViewModel.postDetail(intent.getIntExtra(ID, 0))
    }

    override fun createStatusBarConfig(): ImmersionBar? {
        mImmersionBar = ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .titleBar(R.id.mToolbar)
            .statusBarDarkFont(false)
        return mImmersionBar
    }

    var mChooseSkuBean: GoodsDetailBeanV2.Sku? = null

    var mGoodsDetailBeanV2: GoodsDetailBeanV2? = null


    /**
     * Each observer acts on mCurrentPosition at the moment its result arrives, not on the position
     * where the action started.
     */
    override fun dataObserver() {
        mViewModel.mPostDetail.observe(this, Observer {
            if (it?.data != null) {
                mTvLoading.visibility = View.GONE
                var data = it.data
                var list = mutableListOf<VideoBean>()
                list.add(data!!)
                // Only an IS_SIDLE extra that is present and false keeps the list at the single
                // post. A missing extra takes the feed path.
                if (intent.hasExtra(IS_SIDLE) && !intent.getBooleanExtra(IS_SIDLE, true)) {
                    adapter.setNewData(list)
                } else {
                    // trailing placeholder item that triggers loading more videos
                    list.add(VideoBean(1))
                    adapter.setNewData(list)
                    isLoadMore = true
                    getVideoData()
                }
            }
        })
        mViewModel.mCollect.observe(this, Observer {
            // findViewByPosition returns null for a row not laid out. Then only the bean changes,
            // and the follow icon is hidden when the row is next bound.
            val view = myLayoutManager.findViewByPosition(mCurrentPosition)
            val mIvAddPic = view?.findViewById<ImageView>(R.id.iv_follow)
            adapter.data[mCurrentPosition].is_idol = true
            mIvAddPic?.visibility = View.GONE
        })
        mViewModel.mMegComment.observe(this, Observer {
            val data = it.data
            val view = myLayoutManager.findViewByPosition(mCurrentPosition)
            val mTvCommentNum = view?.findViewById<TextView>(R.id.tv_comment)
            // Increments the number shown on screen and stores it back, for example "12" becomes
            // "13". It expects the row to be visible and its text to be a plain integer.
            mTvCommentNum?.text = "${(mTvCommentNum?.text.toString().toInt() + 1)}"
            adapter.data[mCurrentPosition].comments = mTvCommentNum?.text.toString()
        })
        mViewModel.mCollectLiveData.observe(this, Observer {
            val view = myLayoutManager.findViewByPosition(mCurrentPosition)
            val mTvLikeNum = view?.findViewById<TextView>(R.id.tv_loudou)
            // Counts like the comment count, for example "5" becomes "6". The selected state set
            // below is what the tv_loudou click reads to choose cancel or add.
            val num = "${(mTvLikeNum?.text.toString().toInt() + 1)}"
            adapter.data[mCurrentPosition].collected = true
            adapter.data[mCurrentPosition].collections = num
            mTvLikeNum?.text = num
            mTvLikeNum?.isSelected = true
        })
        mViewModel.mCancelCollectLiveData.observe(this, Observer {
            val view = myLayoutManager.findViewByPosition(mCurrentPosition)
            val mTvLikeNum = view?.findViewById<TextView>(R.id.tv_loudou)
            val num = "${(mTvLikeNum?.text.toString().toInt() - 1)}"
            adapter.data[mCurrentPosition].collected = false
            adapter.data[mCurrentPosition].collections = num
            mTvLikeNum?.text = num
            mTvLikeNum?.isSelected = false
        })
        mViewModel.mDisCollect.observe(this, Observer {
            val view = myLayoutManager.findViewByPosition(mCurrentPosition)
            val mIvAddPic = view?.findViewById<ImageView>(R.id.iv_follow)
            adapter.data[mCurrentPosition].is_idol = false
            mIvAddPic?.visibility = View.VISIBLE
        })
        mViewModel.mShield.observe(this, Observer {
            // The loop walks a reversed copy, so removing from adapter.data does not disturb it.
            // Its index equals mCurrentPosition only once, so the current item is removed. With
            // four items at position 1, element 1 goes.
            adapter.data.reversed().forEachIndexed { index, articleBean ->
                if (index == mCurrentPosition) {
                    adapter.data.removeAt(index)
                }
            }
            adapter.notifyDataSetChanged()
        })
        // Removes the current item the same way as mShield, after the success toast.
        mViewModel.mDelete.observe(this, Observer {
            RxToast.showToast(R.string.delete_success)
            adapter.data.reversed().forEachIndexed { index, articleBean ->
                if (index == mCurrentPosition) {
                    adapter.data.removeAt(index)
                }
            }
            adapter.notifyDataSetChanged()
        })
        mViewModel.mGoodsDetailBeanV2.observe(this, Observer {
            if (it?.data != null) {
                mGoodsDetailBeanV2 = it?.data
                mGoodsDetailBeanV2?.let {
                    // If several SKUs are marked selected, the last one wins.
                    it.skus.forEach {
                        if (it.selected) {
                            mChooseSkuBean = it
                        }
                    }
                }

                // A new dialog is built for each fetch, receiving the bean and SKU assigned just
                // above.
                mChooseGoodsParamsDialog.showDialog(1)
            }
        })
    }

    /**
     * A getter, so each access builds a new dialog from the current bean and SKU. The selection
     * callback stores the chosen SKU and ignores the count.
     */
    private val mChooseGoodsParamsDialog get() =
        ChooseGoodsParamsV2Dialog(mGoodsDetailBeanV2, mChooseSkuBean, this, { skuBean, count ->
            mChooseSkuBean = skuBean
        }) {
        }


    /**
     * Must run before setEventListeners and dataObserver use adapter and myLayoutManager.
     */
    private fun initRv() {
        adapter = VideoDetailAdapter(null)
        myLayoutManager =
            MyLayoutManager(this@VideoDetailAct, OrientationHelper.VERTICAL)
        mRecycle.layoutManager = myLayoutManager
        mRecycle.adapter = adapter
    }

    lateinit var myLayoutManager: MyLayoutManager

    val keyDialog: KeyBordDialog by lazy {
        KeyBordDialog(this)
    }

    val funDialog: MoreFunDialog by lazy {
        MoreFunDialog(this)
    }

    /**
     * Index of the page on screen. It starts at 0 and only onPageSelected changes it.
     */
    var mCurrentPosition = 0

    var allReplyNum = ""

    var videoId = ""

    /**
     * The callback writes the dialog's new comment count into both the visible row and the current
     * bean.
     */
    internal val msgDialog: MessageFragDialog by lazy {
        MessageFragDialog { t, amount ->
            val view = myLayoutManager.findViewByPosition(mCurrentPosition)
            view?.findViewById<TextView>(R.id.tv_comment)?.text = amount
            adapter.data[mCurrentPosition].comments = amount
        }
    }

    override fun setEventListeners() {

        adapter.setGoodClick_2(object : VideoDetailAdapter.GoodClick {
            override fun clikc(bean: Good) {
                mViewModel.getGoodsDetailV2(MyApp.mToken, bean.id, MyApp.mCountryId)
            }
        })

        keyDialog.setSendMsg(object : KeyBordDialog.SendMsg {
            override fun send(msg: String) {
                videoId = adapter.data[mCurrentPosition].id
                // The id is read when the message is sent, not when the keyboard opened, and it
                // must parse as an Int.
                mViewModel.setMsg(videoId.toInt(), msg)
            }
        })
        mIvBack.setOnClickListener {
            finish()
        }

        // Retries the initial post fetch. checkSingleClick wraps the call, as it does the child
        // clicks below.
        mTvLoading.setOnClickListener {
            it.checkSingleClick {
                mViewModel.postDetail(intent.getIntExtra(ID, 0))
            }
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            if (adapter.getItemViewType(position) == 1) {
                if (!isLoadMore) {
                    isLoadMore = true
                    getVideoData()
                }
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as VideoBean
            view.checkSingleClick {
                when (view.id) {
                    R.id.tv_comment -> {
                        allReplyNum = item.comments
                        videoId = item.id
                        var bun = Bundle()
                        bun.putString("num", allReplyNum)
                        bun.putString("id", videoId)
                        msgDialog.arguments = bun
                        msgDialog.show(supportFragmentManager, "")
                    }
                    R.id.iv_portrait -> {
                        startActivity<UserPagerAct>(ID to item.user_id.toString())
                    }
                    R.id.iv_follow -> {
                        if (checkLogin()) {
                            mViewModel.setCollect(item.user_id)
                        }
                    }
                    R.id.mTvSay -> {
                        if (checkLogin()) {
                            keyDialog.showDialog(view as TextView)
                        }
                    }
                    R.id.tv_loudou -> {
                        if (checkLogin()) {
                            if (view.isSelected) {
                                mViewModel.cancelFollow(item.id.toInt(), "Post")
                            } else {
                                mViewModel.addCollect(MyApp.mToken, "Post", item.id.toInt())
                            }
                        }
                    }
                    R.id.tv_share -> {
                        if (checkLogin()) {
                            // The poster's user_id is formatted as a string and compared with the
                            // signed-in user. The two branches open the menu with different flags,
                            // and only the second passes item.is_idol.
                            if (String.format("%s", item.user_id) == MyApp.userId) {
                                funDialog.showWindow(true, false, false, false, true)
                            } else {
                                funDialog.showWindow(true, item.is_idol, true, false, false, true)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
        funDialog.setShareClick(object : MoreFunDialog.ShareClick {
            override fun clickFun(bean: ShareItem) {
                // Every menu action targets the item at mCurrentPosition. "report" only shows a
                // toast and makes no request.
                val videoBean = adapter.data[mCurrentPosition]
                when (bean.type) {
                    "dislike" -> mViewModel.addShield(videoBean.id)
                    "report" -> RxToast.showToast(R.string.report_success)
                    "Unfollow" -> mViewModel.disCollect(videoBean.user_id)
                    "delete" -> mViewModel.deleteMy(videoBean.id.toInt())
                }
            }

            override fun clickShare(bean: ShareItem) {
            }
        })

        myLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
                playVideo(0)
            }

            // When the current page leaves, all players are released, except right after
            // getVideoData loaded a video into this page.
            override fun onPageRelease(isNext: Boolean, position: Int) {
                if (mCurrentPosition == position) {
                    if (loadNewVideo) {
                        loadNewVideo = false
                    } else {
                        Jzvd.releaseAllVideos()
                    }
                }
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Re-selecting the same page does nothing, so the video is not restarted.
                if (mCurrentPosition == position) {
                    return
                }
                mCurrentPosition = position
                jugde(position)
            }
        })
    }

    /**
     * Runs the request on a new thread and handles the result on the main thread. The list must
     * end with the placeholder, because its slot is overwritten.
     */
    fun getVideoData() {
        apiService.getCacheData("video", MyApp.mToken)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<BaseResponse<List<VideoBean>>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    videoDisposable = d
                }

                override fun onNext(t: BaseResponse<List<VideoBean>>) {
                    // Cleared on any response, successful or not, so a failed response does not
                    // block later fetches.
                    isLoadMore = false
                    if (t.rt_code == NetState.SUCCESS) {
                        isLoadMore = false
                        if (t.data.isNotEmpty()) {
                            Log.e("数据", "视频有数据1")
                            // the first new video replaces the trailing placeholder
                            adapter.setData(adapter.data.size - 1, t.data[0])
                            // If the user is already on the placeholder page, the new video there
                            // starts at once.
                            if (adapter.data.size - 1 == mCurrentPosition) {
                                loadNewVideo = true
                                adapter.loadPlay(mCurrentPosition)
                            }
                        }
                        if (t.data.size > 1) {
                            adapter.addData(t.data.subList(1, t.data.size))
                        }

                        // An empty response adds nothing, and the existing placeholder stays so it
                        // can be tapped to retry.
                        if (t.data.isNotEmpty()) {
                            addNullView()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    isLoadMore = false
                }
            })
    }

    private fun addNullView() {
        adapter.addData(VideoBean(1))
    }

    /**
     * Prefetches when the page is one of the last two. With five items, positions 3 and 4 trigger
     * it. The placeholder page itself is never played.
     */
    private fun jugde(position: Int) {
        if (position >= adapter.data.size - 2) {
            if (!isLoadMore) {
                isLoadMore = true
                getVideoData()
            }
        }
        if (position == adapter.data.size - 1) {
            return
        }
        playVideo(position)
    }

    /**
     * Does nothing when the page's view is not laid out or has no jz_video player.
     */
    private fun playVideo(position: Int) {
        val view = myLayoutManager.findViewByPosition(position)
        val videoPlay = view?.findViewById<VideoPlay>(R.id.jz_video)
        if (videoPlay != null) {
            videoPlay.playerVideo()
        }
    }

    override fun onBackPressed() {
        // When Jzvd.backPress returns true, the back press is consumed and the activity stays
        // open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // All players are released on pause, and nothing in this class restarts playback on
        // resume.
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        // Cancels any getVideoData request still running so its callbacks do not touch a destroyed
        // activity.
        videoDisposable?.dispose()
        super.onDestroy()
    }

    override fun initLogic() {
    }


    /**
     * Intent extra keys: ID is the post to open, and IS_SIDLE set to false turns off loading more
     * videos.
     */
    companion object {
        const val ID = "id"
        const val IS_SIDLE = "isSidle"
    }
}
