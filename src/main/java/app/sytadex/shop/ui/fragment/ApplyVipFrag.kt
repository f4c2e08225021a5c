/*
 * Shows a paged two-column grid of VIP reward goods below a header that holds two intro videos and
 * a grid of membership rights. It also lets a logged-in user open an invite page or build a
 * shareable poster. initLogic asks VipViewModel for goods and, when a token exists, for user info.
 * dataObserver then loads the goods into the list, caches the user info in mUserInfoBean, and
 * turns poster data into a bitmap that a popup can share to WeChat or save to the gallery. The two
 * header players keep pause and play flags that onPause, onResume, setUserVisibleHint and
 * onDestroy read to pause, resume and release them.
 */
package app.sytadex.shop.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.bean.VipGoodsMultipleItem
import app.sytadex.shop.bean.VipRights
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ext.OnSelectItemMenu
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.ExperienceVipAct
import app.sytadex.shop.ui.activity.GiftDetailAct
import app.sytadex.shop.ui.activity.VipGoodAct
import app.sytadex.shop.ui.adapter.RightsAdapter
import app.sytadex.shop.ui.adapter.VipGoodsAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.utils.AdJustUtils
import app.sytadex.shop.utils.GAUtils
import app.sytadex.shop.utils.PopuUtil
import app.sytadex.shop.utils.PosterScreenShoot
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.utils.language.LanguagesManager
import app.sytadex.shop.vm.VipViewModel
import app.sytadex.shop.widget.CustomVideoView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vondear.rxtool.RxImageTool
import com.vondear.rxtool.view.RxToast

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import kotlinx.android.synthetic.main.frag_apply_vip.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * 主播申请
 */
class ApplyVipFrag : ListFrag<VipViewModel, VipGoodsMultipleItem>() {

    /**
     * Header player one and its orientation helper are found and built in initHeaderView and are
     * null until then, which is why every use goes through a safe call.
     */
    private var mCustomVideoView1: CustomVideoView? = null
    private var orientationUtils1: OrientationUtils? = null
    private var mCustomVideoView2: CustomVideoView? = null
    private var orientationUtils2: OrientationUtils? = null
    /**
     * Set when a lifecycle or visibility change pauses a video that is playing; onResume and
     * setUserVisibleHint read them to decide which video to resume.
     */
    private var isPause1: Boolean = false
    private var isPause2: Boolean = false
    /**
     * Set when a player reaches onPrepared and cleared when the other player starts preparing, so
     * onDestroy releases only the player that most recently got ready.
     */
    private var isPlay1: Boolean = false
    private var isPlay2: Boolean = false
    /**
     * Lazy, so the ImageView is created on first use inside initHeaderView, after the fragment is
     * attached; requireActivity throws if the fragment is not attached. It becomes player one's
     * thumbnail.
     */
    private val coverImageView1: ImageView by lazy {
        ImageView(requireActivity())
    }
    private val coverImageView2: ImageView by lazy {
        ImageView(requireActivity())
    }

    private var mIvInvite: ImageView? = null
    /**
     * Filled by the user info observer and read by the invite click and the poster builder; it
     * stays null until getUserInfo returns data.
     */
    internal var mUserInfoBean: UserInfoBean? = null

    /**
     * Ten icons, matched by index to the apply_host titles when the rights list is built in
     * initHeaderView.
     */
    private val rightsIcons:List<Int> = listOf(
        R.mipmap.ic_black_shop_white, R.mipmap.ic_black_share_white, R.mipmap.ic_black_live_white,
        R.mipmap.ic_black_gift_white, R.mipmap.ic_black_matrix_white, R.mipmap.ic_black_card_white,
        R.mipmap.ic_black_housekeeper_white, R.mipmap.ic_black_flow_white, R.mipmap.ic_black_global_white,
        R.mipmap.ic_black_study_white)

    /**
     * Backing list for the rights grid; it is cleared and refilled each time the header is set up.
     */
    private val rightList: ArrayList<VipRights> = arrayListOf()

    private val mRightsAdapter: RightsAdapter by lazy {
        RightsAdapter(R.color.text_light_yellow1, R.color.text_white)
    }

    override fun getMLayoutRes(): Int? = R.layout.frag_apply_vip

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // The dimension is truncated to whole pixels, so for example 12.75 becomes 12.
        val i = resources.getDimension(R.dimen.dp_12).toInt()
        val spaceItemDecoration = SpaceItemDecoration(i, 1, true, 1)
        mRecyclerView.addItemDecoration(spaceItemDecoration)

        return GridLayoutManager(requireActivity(), 2)
    }

    /**
     * Loads goods for the current page, and loads user info only when a token is present;
     * loginSuccess calls this again so user info is fetched after login.
     */
    override fun initLogic() {
        mViewModel.getVipRewardGoods(mPage)
        if (!MyApp.mToken.isNullOrEmpty()) {
            mViewModel.getUserInfo(MyApp.mToken)
        }
    }

    override fun dataObserver() {
        // Wraps each goods entry with 0 as its first argument and passes the list to loadListData.
        // The white footer is added only when isLoadData is false.
        mViewModel.mVipRewardGiftLiveData.observe(this, Observer {
            it?.data?.run {
                val map = map { VipGoodsMultipleItem(0, it) }
                loadListData(map)

                if (!isLoadData) {
                    mAdapter?.addFooterView(bottomWhiteView)
                }
            }
        })

        mViewModel.mUserInfoLiveData.observe(this, Observer {
            it?.data?.run {
                mUserInfoBean = this
            }
        })

        // Poster flow: the QR code encodes user_url at 80dp converted to pixels, PosterScreenShoot
        // renders the share bitmap, and once it is done a popup offers share or save actions.
        mViewModel.mPosterLiveData.observe(this, Observer {
            it?.data?.run {
                ToastUtils.show(resources.getString(R.string.create_poster))
                val qrCode =
                    QRCodeEncoder.syncEncodeQRCode(this.user_url, RxImageTool.dip2px(80f))

                val posterScreenShoot = PosterScreenShoot()
                // The done listener is registered before creatShareBitmap is called, so the
                // finished bitmap always has a receiver.
                posterScreenShoot.setBitmapDone(PosterScreenShoot.BitmapDoneListener { bitmap ->
                    PopuUtil.showPopu(requireActivity(), bitmap, mIvDownload,
                        object : OnSelectItemMenu {
                            @SuppressLint("CheckResult")
                            override fun selectItem(position: Int, view: View?) {
                                // Position 0 maps to WeChat and 1 to Moments; any other position
                                // yields null, which falls through to the save-to-gallery branch.
                                val name: String? = when(position){
                                    0 -> Wechat.NAME
                                    1 -> WechatMoments.NAME
                                    else -> null
                                }

                                // platform.share returns Unit, so the let block is never null and
                                // the elvis branch runs only when name is null; for example,
                                // position 2 saves rather than shares.
                                name?.let {
                                    val platform = ShareSDK.getPlatform(name)
                                    val params = Platform.ShareParams().apply {
                                        setImageData(bitmap)
                                        shareType = Platform.SHARE_IMAGE
                                    }
                                    platform.share(params)
                                }?: RxPermissions(requireActivity())
                                        .requestEachCombined(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                        )
                                        .subscribe { permission: Permission ->
                                            if (permission.granted) {
                                                // requestEachCombined emits a single Permission for
                                                // both storage permissions, granted only when both
                                                // are granted, and only then is the bitmap written
                                                // to the gallery.
                                                PosterScreenShoot.saveImageToGallery(
                                                    requireActivity(), bitmap
                                                )
                                                ToastUtils.show(getString(R.string.save_success))
                                            } else {
                                                RxToast.showToastShort(R.string.hint_please_photo_and_storage_permissions)
                                            }
                                        }
                            }
                        })
                })

                // mUserInfoBean may still be null here if the user info request has not returned
                // yet.
                posterScreenShoot.creatShareBitmap(
                    requireActivity(),
                    this,
                    qrCode, mUserInfoBean
                )
            }
        })
    }

    /**
     * Footers are cleared before the base refresh so the white footer added by the goods observer
     * does not stack up across refreshes.
     */
    override fun onRefresh() {
        mAdapter?.removeAllFooterView()
        super.onRefresh()
    }

    override fun setEventListeners() {

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Running total of vertical scroll in pixels since the listener was added. For
            // example, scrolling 400 then 300 gives 700, which is above 655, so the title appears;
            // scrolling back 100 gives 600 and hides it again.
            var smothY: Int = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                smothY += dy
                if (smothY > 655) {
                    mTvVipTitle.visibility = View.VISIBLE
                } else {
                    mTvVipTitle.visibility = View.GONE
                }
            }

        })

        // mIvInvite is assigned in initHeaderView, so this listener is attached only if that ran
        // first. The click needs a login and loaded user info, and does nothing while
        // mUserInfoBean is null. The page URL carries the app language and the invite code, and
        // the code is also passed on its own as an extra.
        mIvInvite?.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()) {
                    mUserInfoBean?.run {
                        startActivity<ExperienceVipAct>(
                            "web_title" to getString(R.string.inviter_member),
                            "web_url" to "https://www.vipstore.example/share_pages/get_membership.html?lang=${
                                LanguagesManager.getLanguageParams(
                                    MyApp.instance
                                )
                            }&code=${invite_code}",
                            "code" to invite_code
                        )
                    }
                }
            }
        }

        // Logs the ad and analytics events before opening the VIP goods screen.
        mRelApplyVip.setOnClickListener {
            it.checkSingleClick {
                AdJustUtils.setAdEvent("jq6brj")
                GAUtils.setAdEvent("anchor")
                startActivity<VipGoodAct>()
            }
        }

        // The clicked position i is used for analytics, passed as goods_index, and also picks the
        // buy event in reportBuyEvent.
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            view.checkSingleClick {
                val bean = adapter.getItem(i) as VipGoodsMultipleItem
                GAUtils.getClickHostProduct(bean.bean.name, bean.bean.id.toString())
                reportBuyEvent(i)
                startActivity<GiftDetailAct>(
                    "goods_id" to bean.bean.id,
                    "goods_index" to i
                )
            }
        }
        // Only requests poster data; the bitmap and popup come later from the mPosterLiveData
        // observer.
        mIvDownload.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()) {
                    mViewModel.getPosterParams()
                }
            }
        }
    }

    /**
     * Reports the purchase analytics events for the item at [position] (first eight items only).
     */
    private fun reportBuyEvent(position:Int){
        // Positions 0 to 7 index both event arrays directly, so position 3 reports the fourth
        // entry of each; negative positions and positions of 8 or more report nothing.
        if (position > -1 && position < 8){
            AdJustUtils.setAdEvent(AdJustUtils.adBuyEvent[position])
            GAUtils.setAdEvent(GAUtils.gaBuyEvent[position])
        }
    }

    override fun getHeaderView(): Int {
        return R.layout.header_apply_vip
    }

    override fun hasHeader(): Boolean {
        return true
    }

    /**
     * Binds the header views and sets up both players with the same options, differing only in
     * cover and URL. It then fills the rights grid and wires the player callbacks. Rotation
     * helpers start disabled and are turned on in onPrepared.
     */
    override fun initHeaderView(pHeaderView: View) {
        pHeaderView.run {
            mIvInvite = findViewById(R.id.mIvInvite)
            mCustomVideoView1 = findViewById(R.id.mCustomVideoView1)
            mCustomVideoView2 = findViewById(R.id.mCustomVideoView2)
        }
        coverImageView1.setImageResource(R.drawable.ic_video_1)
        // The show type is set through a static call, so setting it once applies to both players.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        orientationUtils1 = OrientationUtils(requireActivity(), mCustomVideoView1).apply {
            isEnable = false
        }
        coverImageView1.run {
            scaleType = ImageView.ScaleType.FIT_XY
            // Match-parent size makes the cover span the whole player area; FIT_XY stretches it
            // without keeping the aspect ratio.
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            adjustViewBounds = true
        }

        mCustomVideoView1?.run {
            //是否可以滑动调整
            //是否可以滑动调整,会遮挡返回键和全屏键
            setIsTouchWiget(true)
            //设置旋转
            setRotateViewAuto(false)
            //设置是否可以全屏锁定屏幕
            setLockLand(false)
            //设置全屏动画
            //设置点击封面可播放视频
            setShowFullAnimation(true)
            setThumbPlay(true)
        }
        // The English video is picked only when the language parameter is exactly en; every other
        // language gets the other file.
        val path1: String = if ("en" == LanguagesManager.getLanguageParams(requireActivity()))
            "https://media.vipstore.example/videos/how-en.mp4" else
            "https://media.vipstore.example/videos/how-cn.mp4"
        mCustomVideoView1?.setUp(path1,
            true, null)

        mCustomVideoView1?.thumbImageView = coverImageView1

        coverImageView2.setImageResource(R.drawable.ic_video_2)
        orientationUtils2 = OrientationUtils(requireActivity(), mCustomVideoView2).apply {
            isEnable = false
        }
        coverImageView2.run {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            adjustViewBounds = true
        }

        mCustomVideoView2?.run {
            //是否可以滑动调整
            //是否可以滑动调整,会遮挡返回键和全屏键
            setIsTouchWiget(true)
            //设置旋转
            setRotateViewAuto(false)
            //设置是否可以全屏锁定屏幕
            setLockLand(false)
            //设置全屏动画
            //设置点击封面可播放视频
            setShowFullAnimation(true)
            setThumbPlay(true)
        }
        // Same language rule as the first video.
        val path2: String = if ("en" == LanguagesManager.getLanguageParams(requireActivity()))
            "https://media.vipstore.example/videos/benefit-en.mp4"
        else
            "https://media.vipstore.example/videos/benefit-cn.mp4"
        mCustomVideoView2?.setUp(path2,
            true, null)

        mCustomVideoView2?.thumbImageView = coverImageView2

        // The rights grid is its own two-column RecyclerView inside the header, separate from the
        // goods list.
        pHeaderView.findViewById<RecyclerView>(R.id.mRvRights).run {
            layoutManager = GridLayoutManager(requireActivity(), 2)
            adapter = mRightsAdapter
        }

        // Titles and tips are parallel arrays, and each index pairs a title, a tip and the icon at
        // that index. So tip needs at least as many entries as title, and title must have no more
        // than the ten icons.
        val title:List<String> = resources.getStringArray(R.array.apply_host).toList()
        val tip:List<String> = resources.getStringArray(R.array.apply_host_tip).toList()

        rightList.clear()
        for (index in title.indices){
            rightList.add(VipRights(rightsIcons[index], title[index], tip[index]))
        }
        mRightsAdapter.setNewData(rightList)

        // Preparing player one clears isPlay2 and reaching onPrepared sets isPlay1, so the two
        // flags track whichever player last got ready.
        mCustomVideoView1?.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onStartPrepared(url: String?, vararg objects: Any) {
                super.onStartPrepared(url, *objects)
                isPlay2 = false
            }

            override fun onPrepared(url: String?, vararg objects: Any?) {
                super.onPrepared(url, *objects)
                //开始播放了才能旋转和全屏
                orientationUtils1?.isEnable = true
                isPlay1 = true
            }

            override fun onClickBlank(url: String?, vararg objects: Any?) {
                super.onClickBlank(url, *objects)
                // A tap on the player's blank area opens it in window fullscreen.
                mCustomVideoView1?.startWindowFullscreen(requireActivity(), true, true)
            }

            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                super.onAutoComplete(url, *objects)
            }
        })

        // The fullscreen back button first returns the orientation helper to portrait, then leaves
        // window fullscreen through the player manager.
        mCustomVideoView1?.setOnFullBackListeners(object :CustomVideoView.OnFullBackListeners{
            override fun onClickFullBack() {
                orientationUtils1?.backToProtVideo()
                if (GSYVideoManager.backFromWindowFull(requireActivity()))
                    return
            }
        })

        // Mirror of player one's callbacks, with the roles of the two isPlay flags swapped.
        mCustomVideoView2?.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onStartPrepared(url: String?, vararg objects: Any) {
                super.onStartPrepared(url, *objects)
                isPlay1 = false
            }

            override fun onPrepared(url: String?, vararg objects: Any?) {
                super.onPrepared(url, *objects)
                //开始播放了才能旋转和全屏
                orientationUtils2?.isEnable = true
                isPlay2= true
            }

            override fun onClickBlank(url: String?, vararg objects: Any?) {
                super.onClickBlank(url, *objects)
                mCustomVideoView2?.startWindowFullscreen(requireActivity(), true, true)
            }

            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                super.onAutoComplete(url, *objects)
            }
        })
        mCustomVideoView2?.setOnFullBackListeners(object :CustomVideoView.OnFullBackListeners{
            override fun onClickFullBack() {
                orientationUtils2?.backToProtVideo()
                if (GSYVideoManager.backFromWindowFull(requireActivity()))
                    return
            }
        })
    }

    /**
     * A getter rather than a stored view, so each access inflates a fresh white footer.
     */
    private val bottomWhiteView: View
        get() = View.inflate(requireActivity(), R.layout.view_empty_white, null)

    /**
     * When hidden, pauses only the players that are playing and flags them; when shown again,
     * resumes the flagged ones.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            mCustomVideoView1?.takeIf {
                it.isInPlayingState
            }?.run {
                this.onVideoPause()
                isPause1 = true
            }

            mCustomVideoView2?.takeIf {
                it.isInPlayingState
            }?.run {
                this.onVideoPause()
                isPause2 = true
            }
        } else {
            if (isPause1) {
                mCustomVideoView1?.onVideoResume()
            }
            if (isPause2) {
                mCustomVideoView2?.onVideoResume()
            }
        }
    }

    override fun getAdapter(): BaseQuickAdapter<VipGoodsMultipleItem, BaseViewHolder> {
        // The goods adapter starts empty; the goods observer fills it through loadListData.
        return VipGoodsAdapter(null)
    }

    /**
     * Returns both players to portrait, then reports the back press as handled only when the
     * player manager actually left window fullscreen; returning false lets the caller handle back
     * itself.
     */
    override fun onBackPress(): Boolean {
        orientationUtils1?.backToProtVideo()
        orientationUtils2?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(requireActivity()))
            return true
        return false
    }

    /**
     * Same rule as hiding: only players in a playing state are paused and flagged for onResume.
     */
    override fun onPause() {
        super.onPause()
        mCustomVideoView1?.takeIf {
            it.isInPlayingState
        }?.run {
            this.onVideoPause()
            isPause1 = true
        }

        mCustomVideoView2?.takeIf {
            it.isInPlayingState
        }?.run {
            this.onVideoPause()
            isPause2 = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (isPause1) {
            mCustomVideoView1?.onVideoResume()
        }

        if (isPause2) {
            mCustomVideoView2?.onVideoResume()
        }
    }

    /**
     * Releases only the players whose isPlay flag is set, then the orientation listeners, then
     * every video held by the player manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isPlay1) {
            mCustomVideoView1?.release()
        }
        if (isPlay2) {
            mCustomVideoView2?.release()
        }
        orientationUtils1?.releaseListener()
        orientationUtils2?.releaseListener()
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * Runs on the main thread after a login event and repeats initLogic, so the token that now
     * exists also loads user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        initLogic()
    }
}
