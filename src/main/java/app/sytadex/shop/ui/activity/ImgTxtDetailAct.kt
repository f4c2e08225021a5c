/*
 * Shows a vertically paged feed of image-and-text posts, starting from the post whose id arrives
 * in the intent. The first response fills the adapter with that post plus a VideoBean(1) trailer.
 * getVideoData then replaces the trailer with the first fetched post, appends the rest and adds a
 * new trailer. nowPosition follows the current page and drives the bottom bar (comment, share,
 * like, next) through loadBottomData. User actions call ArticleViewModel, whose LiveData observers
 * apply each result to adapter.data[nowPosition] and to the nested ImgTxtDetailAdapter inside that
 * page.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.Comment
import app.sytadex.shop.bean.GoodsDetailBeanV2
import app.sytadex.shop.bean.ShareItem
import app.sytadex.shop.bean.VideoBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.net.ApiService
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.net.RetrofitFactory
import app.sytadex.shop.ui.adapter.ImgTxtDetailAdapter
import app.sytadex.shop.ui.adapter.ImgTxtFortAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.OnViewPagerListener
import app.sytadex.shop.vm.ArticleViewModel
import app.sytadex.shop.widget.ChooseGoodsParamsV2Dialog
import app.sytadex.shop.widget.KeyBordDialog
import app.sytadex.shop.widget.MessageFragDialog
import app.sytadex.shop.widget.MoreFunDialog
import app.sytadex.shop.widget.MyLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.vondear.rxtool.view.RxToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.act_imgtxt.*
import org.jetbrains.anko.startActivity
import app.sytadex.shop.net.NetState

/**
 * @Describe 图文详情
 */
class ImgTxtDetailAct : BaseAct<ArticleViewModel>() {
    override fun getMLayoutRes(): Int = R.layout.act_imgtxt

    /**
     * Created on first use; getVideoData is the only caller here.
     */
    val apiService by lazy { RetrofitFactory.instance.create(ApiService::class.java) }

    /**
     * Opened from mTvComment; its send callback posts the typed text as a comment on videoId.
     */
    val keyDialog by lazy { KeyBordDialog(this) }

    /**
     * True while a getVideoData request is pending. dataObserver, jugde and the item click set it
     * before fetching; onNext and onError clear it, so the paging paths start no second fetch
     * meanwhile.
     */
    var isLoadMore = false

    /**
     * Holds the feed; after each load its last item is the VideoBean(1) entry added by
     * dataObserver or addNullView.
     */
    lateinit var adapter: ImgTxtFortAdapter

    /**
     * Must hold a numeric id before a comment is sent, because the send callback converts it with
     * toInt(). loadBottomData, showMsgDialog and the mTvMsg click assign it.
     */
    var videoId = ""

    //当前滑动的位置
    var nowPosition = 0

    /**
     * Options sheet opened from mTvShare; its clickFun acts on the item at nowPosition.
     */
    val funDialog by lazy { MoreFunDialog(this) }

    /**
     * Its pager listener keeps nowPosition current, and findViewByPosition(nowPosition) is how
     * observers reach the nested comment list of the visible page.
     */
    lateinit var myLayoutManager: MyLayoutManager

    //全部评论数
    var allReplyNum: String = ""

    //选中商品颜色尺寸bean
    private var mChooseSkuBean: GoodsDetailBeanV2.Sku? = null

    /**
     * Filled by the mGoodsDetailBeanV2 observer before the choose dialog is built, so the dialog
     * sees the product just requested by clickProdut.
     */
    private var mGoodsDetailBeanV2: GoodsDetailBeanV2? = null

    /**
     * Built anew on each access, with the detail bean and SKU of the product just fetched.
     */
    private val mChooseGoodsParamsDialog: ChooseGoodsParamsV2Dialog get() =
        ChooseGoodsParamsV2Dialog(
            mGoodsDetailBeanV2,
            mChooseSkuBean,
            this,
            { sku, num ->
                //记录当前选中的商品规格
                mChooseSkuBean = sku
            }) {}

    /**
     * Created once and reused; its arguments are replaced before every show. The callback gets the
     * dialog's comment list and total count.
     */
    private val msgDialog: MessageFragDialog by lazy {
        MessageFragDialog { listBean, num ->
            val contentList =
                myLayoutManager.findViewByPosition(nowPosition)?.findViewById<RecyclerView>(R.id.mRvContent)

            val detailAdapter: ImgTxtDetailAdapter =
                contentList?.adapter as ImgTxtDetailAdapter

            // Row 0 of the nested adapter owns comment_list; it is cleared and refilled in place,
            // so the adapter keeps the same list object, with each entry mapped to
            // Comment(content, created_at, nickname).
            val commentList = detailAdapter.data[0].comment_list as ArrayList<Comment>
            val list = ArrayList<Comment>().apply {
                listBean.forEach {
                    add(Comment(it.content, it.created_at, it.nickname))
                }
            }
            commentList.clear()
            commentList.addAll(list)
            detailAdapter.notifyDataSetChanged()

            // The count is also stored on the feed item, so loadBottomData shows it again when the
            // user pages back.
            val bean = adapter.data[nowPosition]
            bean.comments = num
            val tvNum = findViewById<TextView>(R.id.mTvMsg)
            tvNum.text = num

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The adapter must exist before the request, because the post-detail observer fills it;
        // postId is 0 when the extra is absent.
        initAdapter()
        val postId = intent.getIntExtra(ID, 0)
        mViewModel.postDetail(postId)
    }

    override fun createStatusBarConfig(): ImmersionBar? {
        mImmersionBar = ImmersionBar.with(this).titleBar(R.id.mToolbar)
            .statusBarDarkFont(isStatusBarDarkFont())
        return mImmersionBar
    }

    private fun initAdapter() {

        // Starts with no data; the post-detail observer supplies the first two items.
        adapter = ImgTxtFortAdapter(null)
        myLayoutManager = MyLayoutManager(this, RecyclerView.VERTICAL)
        mRecycle.layoutManager = myLayoutManager
        mRecycle.adapter = adapter
    }

    override fun dataObserver() {
        mViewModel.mPostDetail.observe(this, Observer { response ->
            if (response != null) {
                response.data?.let {
                    mTvLoading.visibility = View.GONE
                    val list = ArrayList<VideoBean>().apply {
                        add(it)
                        add(VideoBean(1))

                    }
                    adapter.setNewData(list)
                    isLoadMore = true
                    //获取更多帖子数据
                    getVideoData()

                }
            }
        })

        // Adds one to the count by parsing mTvMsg's text, e.g. "12" becomes "13", so that text
        // must be numeric. The new comment is then inserted at the head of the page's nested list
        // and row 0 is redrawn.
        mViewModel.mMegComment.observe(this, Observer {
            val bean = it.data
            mTvMsg.text = (mTvMsg.text.toString().toInt() + 1).toString()
            val post = adapter.data[nowPosition]
            post.comments = mTvMsg.text.toString().toInt().toString()

            val contentList =
                myLayoutManager.findViewByPosition(nowPosition)?.findViewById<RecyclerView>(R.id.mRvContent)

            val detailAdapter: ImgTxtDetailAdapter =
                contentList?.adapter as ImgTxtDetailAdapter
            val listBean = detailAdapter.data[0].comment_list as ArrayList<Comment>
            listBean.add(0, Comment(bean.content, bean.created_at, bean.nickname))
            detailAdapter.notifyItemChanged(0)
        })

        // A follow result marks the author of the current post as followed; redrawing row 0 of the
        // nested list updates the header of that page. mDisCollect below does the reverse.
        mViewModel.mCollect.observe(this, Observer {

            val bean = adapter.data[nowPosition]
            bean.is_idol = true
            val contentList =
                myLayoutManager.findViewByPosition(nowPosition)?.findViewById<RecyclerView>(R.id.mRvContent)
            val detailAdapter: ImgTxtDetailAdapter =
                contentList?.adapter as ImgTxtDetailAdapter
            detailAdapter.notifyItemChanged(0)
        })

        //关注成功
        mViewModel.mCollectLiveData.observe(this, Observer {
            val videoBean = adapter.data[nowPosition]
            videoBean.collected = true
            //Int换算
            videoBean.collections = (videoBean.collections!!.toInt() + 1).toString()
            mTvLike.text = videoBean.collections
            mTvLike.isSelected = videoBean.collected
        })

        //取消关注的数据
        mViewModel.mCancelCollectLiveData.observe(this, Observer {
            val videoBean = adapter.data[nowPosition]
            videoBean.collected = false
            //Int换算
            videoBean.collections = (videoBean.collections!!.toInt() - 1).toString()
            mTvLike.text = videoBean.collections
            mTvLike.isSelected = videoBean.collected
        })


        mViewModel.mDisCollect.observe(this, Observer {

            val bean = adapter.data[nowPosition]
            bean.is_idol = false

            val contentList =
                myLayoutManager.findViewByPosition(nowPosition)?.findViewById<RecyclerView>(R.id.mRvContent)

            val detailAdapter: ImgTxtDetailAdapter =
                contentList?.adapter as ImgTxtDetailAdapter
            detailAdapter.notifyItemChanged(0)
        })


        mViewModel.mShield.observe(this, Observer {

            // reversed() iterates a copy whose indices still run 0 until size, so only the item at
            // nowPosition is removed. With five items and nowPosition 2, data[2] goes and four
            // remain; the whole list is then redrawn.
            adapter.data.reversed().forEachIndexed { index, _ ->
                if (index == nowPosition) {
                    adapter.data.removeAt(index)
                }
            }

            adapter.notifyDataSetChanged()

        })




        mViewModel.mDelete.observe(this, Observer {

            // Same removal as the shield result, preceded by a toast.
            RxToast.showToast(R.string.delete_success)

            adapter.data.reversed().forEachIndexed { index, _ ->
                if (index == nowPosition) {
                    adapter.data.removeAt(index)
                }
            }

            adapter.notifyDataSetChanged()

        })

        mViewModel.mGoodsDetailBeanV2.observe(this) {
            if (it != null) {
                //更新商品详情bean数据
                it.data?.let { bean ->
                    mGoodsDetailBeanV2 = bean
                    // When several SKUs are flagged selected, the last one wins as the default
                    // choice.
                    bean.skus.forEach { sku ->
                        if (sku.selected) {
                            //记录默认选中的规格
                            mChooseSkuBean = sku
                        }
                    }
                    //把商品详情bean传递给choose Dialog
                    mGoodsDetailBeanV2?.let {
                        // The getter builds a fresh dialog here from the bean and SKU just stored;
                        // mode 1 is passed unchanged.
                        mChooseGoodsParamsDialog.showDialog(1)
                    }
                }
            }
        }

    }

    override fun setEventListeners() {

        mTvComment.setOnClickListener {
            it.checkSingleClick {
                keyDialog.showDialog(it as TextView)
            }
        }

        keyDialog.setSendMsg(object : KeyBordDialog.SendMsg {
            override fun send(msg: String) {
                // Sends to the post in videoId, whose page was last filled by loadBottomData or
                // chosen for the comment dialog.
                mViewModel.setMsg(videoId.toInt(), msg)
            }
        })
        adapter.setFunClick(object : ImgTxtFortAdapter.FunClick {
            override fun userPage(bean: VideoBean) {
                startActivity<UserPagerAct>(
                    "id" to bean.user_id.toString()
                )
            }

            override fun clickProdut(id: Int) {
                // Only requests the product; the choose dialog opens later, in the
                // mGoodsDetailBeanV2 observer.
                mViewModel.getGoodsDetailV2(MyApp.mToken, id, MyApp.mCountryId)
            }


            override fun close() {
                finish()
            }

            override fun collect(bean: VideoBean) {
                // The mCollect observer applies the result to the item at nowPosition.
                mViewModel.setCollect(bean.user_id)
            }

            // Same flow as the mTvMsg click, but uses the bean passed by the adapter instead of
            // the current page's item.
            override fun showMsgDialog(bean: VideoBean) {

                allReplyNum = bean.comments
                videoId = bean.id
                val bundle = Bundle()
                bundle.putString("num", allReplyNum)
                bundle.putString("id", videoId)
                msgDialog.apply {
                    arguments = bundle
                }
                msgDialog.show(supportFragmentManager, "")
            }

        })


        funDialog.setShareClick(object : MoreFunDialog.ShareClick {
            // Share entries do nothing here; only clickFun reacts.
            override fun clickShare(bean: ShareItem) {

            }

            override fun clickFun(bean: ShareItem) {

                val videoBean = adapter.data[nowPosition]
                // Types other than these four are ignored; "report" only shows a toast.
                when (bean.type) {

                    //不喜欢
                    "dislike" -> {
                        mViewModel.addShield(videoBean.id)
                    }
                    //举报
                    "report" -> {
                        RxToast.showToast(R.string.report_success)
                    }
                    //取消关注
                    "Unfollow" -> {
                        mViewModel.disCollect(videoBean.user_id)
                    }
                    //删除
                    "delete" -> {
                        mViewModel.deleteMy(videoBean.id.toInt())

                    }
                }
            }
        })


        // Retries the first request; getVideoData's onError re-enables this view.
        mTvLoading.setOnClickListener {
            it.checkSingleClick {
                val postId = intent.getIntExtra(ID, 0)
                mViewModel.postDetail(postId)
            }
        }

        mTvMsg.setOnClickListener {
            it.checkSingleClick {
                val bean = adapter.data[nowPosition]
                allReplyNum = bean.comments
                videoId = bean.id
                val bundle = Bundle()
                bundle.putString("num", allReplyNum)
                bundle.putString("id", videoId)
                msgDialog.apply {
                    arguments = bundle
                }
                msgDialog.show(supportFragmentManager, "")
            }
        }

        // isSelected mirrors the post's collected flag, set by loadBottomData, so it selects
        // between unfollow and collect; the matching observer then updates the count.
        mTvLike.setOnClickListener {
            it.checkSingleClick {
                if (!checkLogin()) return@checkSingleClick
                val bean = adapter.data[nowPosition]
                if (it.isSelected) {
                    mViewModel.cancelFollow(bean.id.toInt(), "Post")
                } else {
                    mViewModel.addCollect(MyApp.mToken, "Post", bean.id.toInt())
                }
            }
        }

        mTvShare.setOnClickListener {
            it.checkSingleClick {
                if (!checkLogin()) return@checkSingleClick
                val bean = adapter.data[nowPosition]

                // The user's own post gets the five-flag sheet; other posts get the six-flag one,
                // which also passes is_idol.
                if (bean.user_id.toString() == MyApp.userId) {
                    funDialog.showWindow(true, false, false, false, true)
                } else {
                    funDialog.showWindow(true, bean.is_idol, true, false, false, true)
                }
            }
        }

        mCardNext.setOnClickListener {
            // jugde is called directly because onPageSelected returns early once nowPosition
            // already equals the new page.
            mRecycle.smoothScrollToPosition(nowPosition + 1)

            nowPosition += 1
            nowPosition
            jugde(nowPosition)
        }

        // A click on an item of view type 1 starts a fetch unless one is pending.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (adapter.getItemViewType(position) == 1) {
                if (!isLoadMore) {
                    isLoadMore = true
                    getVideoData()
                }
            }
        }

        myLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            // On first layout the bar is filled for page 0.
            override fun onInitComplete() {
                nowPosition = 0
                loadBottomData(nowPosition)
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {

            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {

                if (nowPosition == position)
                    return


                nowPosition = position
                jugde(nowPosition)
            }

        })
    }


    /**
     * Prefetches when the page is one of the last two; with six items, positions 4 and 5 trigger a
     * fetch. The last position is the trailer, so the bar is hidden there; any other page refills
     * it.
     */
    private fun jugde(position: Int) {
        if (position >= adapter.data.size - 2) {
            if (!isLoadMore) {
                isLoadMore = true
                getVideoData()
            }
        }
        if (position == adapter.data.size - 1) {
            setViewShow(false)
        } else {
            loadBottomData(position)
        }
    }

    /**
     * The five bottom-bar views are always shown or hidden together.
     */
    fun setViewShow(isShow: Boolean) {
        mTvComment.visibility = if (isShow) View.VISIBLE else View.GONE
        mTvShare.visibility = if (isShow) View.VISIBLE else View.GONE
        mTvMsg.visibility = if (isShow) View.VISIBLE else View.GONE
        mTvLike.visibility = if (isShow) View.VISIBLE else View.GONE
        mCardNext.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Position must be a valid index. The bar is filled from the post's own counters and collected
     * flag, and videoId is pointed at this post so comments go to it.
     */
    fun loadBottomData(position: Int) {
        setViewShow(true)
        val bean = adapter.data[position]
        videoId = bean.id
        mTvShare.text = bean.shares

        mTvMsg.text = bean.comments

        mTvLike.text = bean.collections
        mTvLike.isSelected = bean.collected


    }

    //获取视频数据
    fun getVideoData() {
        // Requests the "image" feed with the current token; results come back on the main thread,
        // where the adapter and views are changed.
        apiService.getCacheData("image", MyApp.mToken)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<BaseResponse<List<VideoBean>>> {
                override fun onError(e: Throwable) {
                    // Clearing the flag lets the next page change retry; the loading view is
                    // clickable again.
                    isLoadMore = false
                    mTvLoading.isEnabled = true
                }

                override fun onComplete() {

                }

                override fun onNext(t: BaseResponse<List<VideoBean>>) {
                    // The flag is cleared on any answer, so a later page change can fetch again.
                    isLoadMore = false
                    if (t.rt_code == NetState.SUCCESS) {

                        if (t.data.isNotEmpty()) {
                            // The first result replaces the trailer at the last index. With [post,
                            // trailer] and results A, B, C the list becomes [post, A], then [post,
                            // A, B, C], then [post, A, B, C, trailer].
                            adapter.setData(adapter.data.size - 1, t.data[0])
                            // If the user is on the former trailer page, it now holds a post, so
                            // the bar is shown and filled again.
                            if (adapter.data.size - 1 == nowPosition) {
                                loadBottomData(nowPosition)
                            }
                        }

                        if (t.data.size > 1) {
                            adapter.addData(t.data.subList(1, t.data.size))
                        }

                        // An empty result changes nothing and leaves the current trailer in place.
                        if (t.data.isNotEmpty()) {
                            addNullView()
                        }
                    } else {
                        // A non-success code is only logged; the list is left as it was.
                        Log.e("数据", "没有数据")
                    }
                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    /**
     * Adds the VideoBean(1) trailer after the fetched posts.
     */
    private fun addNullView() {
        adapter.addData(VideoBean(1))
    }

    override fun initLogic() {

    }
    companion object{
        /**
         * Key of the int extra holding the post id, read by initView and the mTvLoading retry.
         */
        const val ID="id"
    }
}
