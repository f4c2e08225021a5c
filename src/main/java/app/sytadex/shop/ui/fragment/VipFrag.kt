/*
 * Shows the membership page: a header with the signed-in user's profile, balance, membership tier
 * and tool shortcuts, above a two-column grid of reward goods loaded through the ListFrag base.
 * initLogic asks the VipViewModel for user info and goods, and dataObserver turns each LiveData
 * result into header text or list rows. The header views are looked up once in initHeaderView and
 * kept in nullable fields that the listeners and observers use later. A tap on the download icon
 * starts a chain: poster parameters arrive, a QR code is encoded, a poster bitmap is composed, and
 * a popup offers WeChat sharing or saving to the gallery. Gift and wallet events re-run initLogic
 * to refresh the page.
 */
package app.sytadex.shop.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.bean.VipGoodsMultipleItem
import app.sytadex.shop.event.FetchGiftEvent
import app.sytadex.shop.event.UpdateWalletEvent
import app.sytadex.shop.ext.OnSelectItemMenu
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.activity.GiftDetailAct
import app.sytadex.shop.ui.activity.IncomeDetailAct
import app.sytadex.shop.ui.activity.MyTeamAct
import app.sytadex.shop.ui.activity.OrderYieldAct
import app.sytadex.shop.ui.activity.SchoolAct
import app.sytadex.shop.ui.activity.VipPosterAct
import app.sytadex.shop.ui.adapter.VipGoodsAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.utils.PopuUtil
import app.sytadex.shop.utils.PosterScreenShoot
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.utils.Util
import app.sytadex.shop.utils.language.LanguagesManager
import app.sytadex.shop.vm.VipViewModel

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.airbnb.lottie.LottieAnimationView
import com.hjq.toast.ToastUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vondear.rxtool.RxImageTool
import com.vondear.rxtool.view.RxToast

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class VipFrag : ListFrag<VipViewModel, VipGoodsMultipleItem>() {


    override fun getMLayoutRes() = R.layout.frag_vip

    override fun getAdapter() = VipGoodsAdapter(null)

    /**
     * Besides returning the layout manager, this attaches spacing to the RecyclerView found in the
     * fragment's root view. Because of view!!, it must run after the view is created or it throws.
     * The grid has 2 spans, so goods show two per row.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        val itemDecoration = SpaceItemDecoration(
            resources.getDimension(R.dimen.dp_12).toInt(),
            1,
            true,
            1
        )
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
            itemDecoration
        )
        return GridLayoutManager(requireActivity(), 2)
    }

    override fun getHeaderView() = R.layout.header_vip

    override fun hasHeader() = true

    /**
     * Holds the latest user record from mUserInfoLiveData. It stays null until the first response
     * that has data arrives; both the invite-code copy and the poster composition read it.
     */
    var userInfoBean: UserInfoBean? = null
    private var mConTop: View? = null

    private var mIvAvatar: ImageView? = null
    private var mTvName: TextView? = null
    private var mTvInviteCode: TextView? = null
    private var mTvCountryCoin: TextView? = null
    private var mTvPrice: TextView? = null
    private var mTvData: TextView? = null
    private var mIvLv: ImageView? = null
    private var mTvInviteCodeCopy: View? = null

    private var mTvToolPoster: TextView? = null
    private var mTvToolTeam: TextView? = null
    private var mTvToolOrderYield: TextView? = null
    private var mTvToolIncomeDetail: TextView? = null
    private var mIvInviteFriend: LottieAnimationView? = null
    /**
     * Binds the header's views into the fields above. setEventListeners attaches clicks through
     * safe calls, so any field still null at that point silently gets no listener.
     */
    override fun initHeaderView(pHeaderView: View) {
        mConTop = pHeaderView.findViewById(R.id.mConTop)
        mIvLv = pHeaderView.findViewById(R.id.mIvLv)

        mIvAvatar = pHeaderView.findViewById(R.id.mIvAvatar)
        mTvName = pHeaderView.findViewById(R.id.mTvName)
        mTvInviteCode = pHeaderView.findViewById(R.id.mTvInviteCode)
        mTvInviteCodeCopy = pHeaderView.findViewById(R.id.mTvInviteCodeCopy)

        mTvCountryCoin = pHeaderView.findViewById(R.id.mTvCountryCoin)
        mTvPrice = pHeaderView.findViewById(R.id.mTvPrice)
        mTvData = pHeaderView.findViewById(R.id.mTvData)


        mTvToolPoster = pHeaderView.findViewById(R.id.mTvToolPoster)
        mTvToolTeam = pHeaderView.findViewById(R.id.mTvToolTeam)
        mTvToolOrderYield = pHeaderView.findViewById(R.id.mTvToolOrderYield)
        mTvToolIncomeDetail = pHeaderView.findViewById(R.id.mTvToolIncomeDetail)
        mIvInviteFriend = pHeaderView.findViewById(R.id.mIvInviteFriend)
        // The Lottie asset name depends on the current language: if getLanguageParams returned
        // "en", the animation loaded would be "go_en.json".
        mIvInviteFriend?.setAnimation("go_${LanguagesManager.getLanguageParams(requireActivity())}.json")
    }


    override fun setEventListeners() {

        // The scroll listener keeps a running total of dy and shows the mTvVipTitle bar only while
        // that total is above the threshold.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            private var smothY = 0 //用来记录当前y轴滑行总距离

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy is positive when scrolling down and negative when scrolling up, so smothY
                // tracks the net pixel offset. For example, 700 down then 100 up leaves 600, which
                // is not above 655, so the title hides again.
                smothY += dy

                if (smothY > 655)
                    view!!.findViewById<TextView>(R.id.mTvVipTitle).visibility = View.VISIBLE
                else
                    view!!.findViewById<TextView>(R.id.mTvVipTitle).visibility = View.GONE

            }
        })
        mTvToolPoster?.setOnClickListener {
            it.checkSingleClick {
                startActivity<SchoolAct>()
            }
        }
        mTvToolTeam?.setOnClickListener {
            it.checkSingleClick {
                startActivity<MyTeamAct>()
            }
        }
        mTvToolOrderYield?.setOnClickListener {
            it.checkSingleClick {
                startActivity<OrderYieldAct>()
            }

        }
        mTvToolIncomeDetail?.setOnClickListener {
            it.checkSingleClick {
                startActivity<IncomeDetailAct>()
            }
        }
        mIvInviteFriend?.setOnClickListener {
            it.checkSingleClick {
                startActivity<VipPosterAct>()
            }
        }
        // The copy happens only after user info with an invite code has loaded; before that, the
        // tap does nothing.
        mTvInviteCodeCopy?.setOnClickListener {
            if (null != userInfoBean && null != userInfoBean?.invite_code) {
                userInfoBean?.invite_code?.let { it1 ->
                    Util.copy(
                        requireActivity(),
                        it1
                    )
                }
            }

        }

        // The tapped item is cast to VipGoodsMultipleItem, and its bean id is passed as the
        // "goods_id" extra to the gift detail screen.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val vipGoodsMultipleItem = adapter.getItem(position) as VipGoodsMultipleItem
                startActivity<GiftDetailAct>("goods_id" to vipGoodsMultipleItem.bean.id)
            }
        }

        // This is the entry to poster generation. Only when checkLogin passes does a toast show
        // and getPosterParams get requested; the rest of the chain runs when mPosterLiveData
        // emits.
        view!!.findViewById<ImageView>(R.id.mIvDownload).setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()) {
                    ToastUtils.show(resources.getString(R.string.create_poster))
                    mViewModel.getPosterParams()
                }
            }

        }

    }

    /**
     * User info is requested only with a non-empty token, so a logged-out user still gets the
     * goods list for the current mPage. Both event handlers below call this to refresh.
     */
    override fun initLogic() {
        if (!MyApp.mToken.isNullOrEmpty())
            mViewModel.getUserInfo(MyApp.mToken)
        mViewModel.getVipRewardGoods(mPage)

    }


    override fun dataObserver() {
        mViewModel.mUserInfoLiveData.observe(this) {
            // If the response or its data is null, nothing is updated and the header keeps its
            // previous values.
            if (null != it) {
                if (it?.data != null) {
                    userInfoBean = it.data
                    mIvAvatar?.loadCircle(it.data?.photo)
                    val nickname = it.data?.nickname
                    // Falls back to the mobile number when the nickname is null or empty; for
                    // example, a nickname of "" shows the mobile instead.
                    mTvName?.text = if (nickname.isNullOrEmpty()) it.data?.mobile else nickname

                    mTvInviteCode?.text = String.format(resources.getString(R.string.invitation_code), it?.data?.invite_code)
                    // The country coin comes from the app-wide MyApp value, not from this
                    // response.
                    mTvCountryCoin?.text = MyApp.mCountryCoin
                    mTvPrice?.text = it?.data?.money_balance
                    mTvData?.text =
                        getString(R.string.end_at_title) + "\n" + it?.data?.vip_end_at
                    // role must be present here; !! throws a NullPointerException when the
                    // response lacks it.
                    setVipLv(it?.data?.role!!)

                }
            }

        }

        // Hot goods and reward gifts are both wrapped as item type 0 and both go through
        // loadListData, so whichever emits feeds the same list. This one is tied to
        // viewLifecycleOwner, while the other observers use the fragment itself.
        mViewModel.mHotGoodsListLiveData.observe(viewLifecycleOwner) {
            if (null != it && it.data != null) {
                val data = it.data.map {
                    VipGoodsMultipleItem(0, it)
                }
                loadListData(data)
            }

        }
        mViewModel.mVipRewardGiftLiveData.observe(this) {
            if (null != it && it.data != null) {
                val data = it.data.map {
                    VipGoodsMultipleItem(0, it)
                }
                loadListData(data)
            }
        }

        mViewModel.mPosterLiveData.observe(this) {
            if (null != it && it.data != null) {
                val content = it.data.user_url
                // The QR code encodes user_url at 80dp, converted to pixels.
                val bitmap = QRCodeEncoder.syncEncodeQRCode(content, RxImageTool.dip2px(80F))
                val posterScreenShoot = PosterScreenShoot()
                posterScreenShoot.setBitmapDone(object :
                    PosterScreenShoot.BitmapDoneListener {
                    // The bitmap parameter here is the composed poster and shadows the QR bitmap
                    // above, so sharing and saving below use the poster.
                    override fun bitmapDone(bitmap: Bitmap) {

                        PopuUtil.showPopu(
                            requireActivity(),
                            bitmap,
                            view!!.findViewById<ImageView>(R.id.mIvDownload), object : OnSelectItemMenu {
                                @SuppressLint("CheckResult")
                                override fun selectItem(index: Int, view: View?) {

                                    var mPlatform: String? = null
                                    // Index 0 picks WeChat friends and 1 picks Moments. Any other
                                    // index leaves mPlatform null and falls through to saving the
                                    // image.
                                    when (index) {
                                        0 -> mPlatform = Wechat.NAME
                                        1 -> mPlatform = WechatMoments.NAME
                                    }
                                    if (null != mPlatform) {
                                        val exitShare = ShareSDK.getPlatform(mPlatform)
                                        val sp = Platform.ShareParams()
                                        sp.imageData = bitmap
                                        sp.shareType = Platform.SHARE_IMAGE
                                        exitShare.share(sp)
                                    } else {
                                        val rxPermissions = RxPermissions(requireActivity())
                                        // requestEachCombined emits one Permission that combines
                                        // both requests. It is granted only when both are granted,
                                        // so denying either one shows the permission hint and
                                        // nothing is saved.
                                        rxPermissions
                                            .requestEachCombined(
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                            )
                                            .subscribe(object :
                                                Consumer<Permission> {
                                                override fun accept(permission: Permission) {
                                                    if (permission.granted) {
                                                        PosterScreenShoot.saveImageToGallery(
                                                            requireActivity(),
                                                            bitmap
                                                        )
                                                        ToastUtils.show(getString(R.string.save_success))
                                                    } else {
                                                        RxToast.showToastShort(R.string.hint_please_photo_and_storage_permissions)
                                                    }
                                                }
                                            })
                                    }

                                }
                            })

                    }
                })
                // Composition starts after the listener is set, so bitmapDone has a receiver.
                // userInfoBean is passed as it stands and is still null if user info has not
                // loaded yet.
                posterScreenShoot.creatShareBitmap(
                    requireActivity(), it.data,
                    bitmap, userInfoBean
                )


            }
        }

    }

    /**
     * Maps the role string to a header background and badge drawable, set only while a context is
     * attached. "normal" reuses the "quality" drawables, and any other role leaves the previous
     * drawables in place.
     */
    private fun setVipLv(lv: String) {
        when (lv) {
            "strategy" -> {
                context?.let {
                    mConTop?.background = ContextCompat.getDrawable(it, R.drawable.ic_vip_mentor_bg)
                    mIvLv?.background = ContextCompat.getDrawable(it, R.drawable.ic_mentor)
                }

            }
            "quality" -> {
                context?.let {
                    mConTop?.background = ContextCompat.getDrawable(it, R.drawable.ic_vip_agents_bg)
                    mIvLv?.background = ContextCompat.getDrawable(it, R.drawable.ic_agents)
                }

            }
            "vip" -> {
                context?.let {
                    mConTop?.background = ContextCompat.getDrawable(it, R.drawable.ic_vip_anchor_bg)
                    mIvLv?.background = ContextCompat.getDrawable(it, R.drawable.ic_anchor)
                }

            }

            "normal" -> {
                context?.let {
                    mConTop?.background = ContextCompat.getDrawable(it, R.drawable.ic_vip_agents_bg)
                    mIvLv?.background = ContextCompat.getDrawable(it, R.drawable.ic_agents)
                }

            }


        }
    }

    /**
     * 领取礼包后刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fetchGiftEvent(pEvent: FetchGiftEvent) {
        // Reloading after a gift claim refetches user info and the current goods page.
        initLogic()
    }

    /**
     * 提现成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cashOutEvent(pEvent: UpdateWalletEvent) {
        // The same refresh runs after a wallet update, so mTvPrice picks up the new money_balance
        // from the refetched user info.
        initLogic()
    }
}
