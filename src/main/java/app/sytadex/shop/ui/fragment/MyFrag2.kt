/*
 * Shows the account page: profile header, balances, order-status counters and a grid of shortcut
 * tiles, and sends taps to other screens. initLogic sends four view-model requests when a token is
 * present. Their LiveData results come back through the observers set up in dataObserver, which
 * fill the views, stop the pull-to-refresh spinner and copy payment and contact fields into MyApp.
 * initLogic runs again on resume, on pull-to-refresh, on any global focus change and on vip or
 * login events. The isAuth flag ties an avatar or nickname tap to the next profile response, which
 * then opens an identity-check screen.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.bean.SetItem
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.event.BecomeVipEvent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.event.UpdateMessageEvent
import app.sytadex.shop.ui.activity.AddressListAct
import app.sytadex.shop.ui.activity.BankDetailAct
import app.sytadex.shop.ui.activity.MyConcernAct
import app.sytadex.shop.ui.activity.IdAuthAct
import app.sytadex.shop.ui.activity.FansListAct
import app.sytadex.shop.ui.activity.IdAuthSuccessAct
import app.sytadex.shop.ui.activity.EstimatedAct
import app.sytadex.shop.ui.activity.MyWalletAct2
import app.sytadex.shop.ui.activity.CoinBalanceAct
import app.sytadex.shop.ui.activity.CollectGoodsAct
import app.sytadex.shop.ui.activity.CouponsAct
import app.sytadex.shop.ui.activity.MoneyBalanceAct
import app.sytadex.shop.ui.activity.RecommendVipAct
import app.sytadex.shop.ui.activity.MyOrderAct
import app.sytadex.shop.ui.activity.MissionAct
import app.sytadex.shop.ui.activity.CustomerServiceAct
import app.sytadex.shop.ui.activity.SettingAct
import app.sytadex.shop.ui.activity.VipCenterAct
import app.sytadex.shop.ui.base.BaseFrag
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.utils.GlideUtils
import app.sytadex.shop.utils.Util
import app.sytadex.shop.widget.ConfirmDialog
import app.sytadex.shop.vm.UserViewModel

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlinx.android.synthetic.main.frag_my2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/** The older account page's pieces (MyFrag*.kt) stand on this one. */
typealias MyFrag = MyFrag2

class MyFrag2 : BaseFrag<UserViewModel>(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Latest profile, set by setData. Many click handlers pass it as an extra, so before the first
     * response they pass null.
     */
    internal var mMyInfo: MyInfor? = null
    /**
     * Filled from the user-info LiveData; internal visibility lets other code in the module read
     * it.
     */
    internal var mUserInfoBean: UserInfoBean? = null
    /**
     * Built on first access with requireActivity(), which throws if the fragment is not attached
     * at that moment.
     */
    internal val mConfirmDialog: ConfirmDialog by lazy { ConfirmDialog(requireActivity()) }
    /**
     * Built by the MyFragSettingAdapterInit initializer the first time initView touches it.
     */
    private val mSettingAdapter by lazy(MyFragSettingAdapterInit)

    override fun getMLayoutRes() = R.layout.frag_my2

    override fun initView(savedInstanceState: Bundle?) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_pink, R.color.text_yellow, R.color.text_orange)
        mSwipeRefreshLayout.setOnRefreshListener(this)
        // Any focus change anywhere in the view tree calls initLogic again, so moving focus while
        // logged in sends all four requests again.
        contentView!!.viewTreeObserver.addOnGlobalFocusChangeListener { _, _ -> initLogic() }
        // Four spans for six tiles gives two rows: the first four tiles, then the last two.
        mRvSetting.layoutManager = GridLayoutManager(requireActivity(), 4)
        mRvSetting.adapter = mSettingAdapter
        // The list order sets each tile's grid position.
        mSettingAdapter.setNewData(listOf(
            SetItem(R.mipmap.ic_nav_live_broadcast, getString(R.string.livebroadcast)),
            SetItem(R.mipmap.ic_my_publish, getString(R.string.my_publish)),
            SetItem(R.mipmap.ic_nav_wallet, getString(R.string.wallet)),
            SetItem(R.mipmap.ic_bank, getString(R.string.my_bank_card)),
            SetItem(R.mipmap.ic_nav_coin, getString(R.string.sign_title)),
            SetItem(R.mipmap.ic_nav_feedback, getString(R.string.feedback))
        ))
    }

    /**
     * Set by an avatar or nickname tap and cleared by the next profile response that has data,
     * whichever request produced that response.
     */
    var isAuth = false
    override fun dataObserver() {
        // Tied to the fragment's own lifecycle, unlike the order-count observer below, which uses
        // viewLifecycleOwner.
        mViewModel.mMyInfor.observe(this) {
            // Only a response with non-null data stops the spinner and updates state; a null
            // response or null data leaves everything as it was.
            it?.data?.let { pBean ->
                stopRefresh()
                setData(pBean)
                MyApp.mHasPayPwd = pBean.has_finance_pwd
                // A null mobile or email is stored as an empty string.
                MyApp.mMobile = pBean.mobile ?: ""
                MyApp.mEmail = pBean.email ?: ""
                if (isAuth) {
                    isAuth = false
                    // At this point mMyInfo has just been set to pBean by setData, so the photo
                    // comes from this same response.
                    if (pBean.id_card_state == "id_card_success") {
                        requireActivity().startActivity<IdAuthSuccessAct>("photo" to mMyInfo?.photo)
                    } else {
                        // Any other state value, including null, is passed on unchanged for the
                        // auth screen to handle.
                        requireActivity().startActivity<IdAuthAct>("auth_status" to pBean.id_card_state)
                    }
                }
            }
        }

        mViewModel.mUserInfoLiveData.observe(this) { mUserInfoBean = it?.data }
        // Every non-null bank response opens the detail screen with the bank passed under
        // BankDetailAct.BEAN.
        mViewModel.mMyBank.observe(this) {
            it?.data?.let { bank -> requireActivity().startActivity<BankDetailAct>(BankDetailAct.BEAN to bank) }
        }

        mViewModel.mMyOrderCount.observe(viewLifecycleOwner) {
            // The four counters map onto the four status shortcuts, whose taps open the order list
            // at tab indexes 1 to 4.
            it?.data?.let { pBean ->
                mTvToPay.setNum(pBean.under_pay_count)
                mTvToShip.setNum(pBean.paid_count)
                mTvToReceive.setNum(pBean.delivered_count)
                mTvToReturn.setNum(pBean.return_count)
            }
        }
    }

    override fun setEventListeners() {
        // These listener objects take the fragment so they can read its state and start screens
        // from it.
        mIvMsg.setOnClickListener(OpenNotifyListener(this))
        mTvEditData.setOnClickListener(OpenProfileListener(this))
        mTvArticleCollect.setOnClickListener(OpenCollectedArticlesListener(this))
        mTvLike.setOnClickListener(OpenMyPageListener(this))
        mSettingAdapter.setOnItemClickListener(SettingGridItemClickListener(this))
        mTvInviteCodeCopy.setOnClickListener {
            it.checkSingleClick {
                // Nothing is copied until a profile with an invite code has loaded.
                mMyInfo?.invite_code?.let { code ->
                    Util.copy(requireActivity(), code)
                }
            }
        }
        mIvTask.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()) requireActivity().startActivity<MissionAct>("bean" to mMyInfo)
            }
        }
        mIvSetting.setOnClickListener {
            it.checkSingleClick { requireActivity().startActivity<SettingAct>("bean" to mMyInfo) }
        }
        //头像审核
        mIvAvatar.setOnClickListener { it.checkSingleClick { isAuth = true; mViewModel.getMyInfoV2() } }
        //昵称审核
        mTvNickname.setOnClickListener { it.checkSingleClick { isAuth = true; mViewModel.getMyInfoV2() } }
        mTvAll.setOnClickListener {
            // The nav_index values 0 to 4 select tabs in the order list: all orders, then the four
            // status tabs in the order the counters show them.
            it.checkSingleClick { if (checkLogin()) requireActivity().startActivity<MyOrderAct>("nav_index" to 0) }
        }
        mTvToPay.setOnClickListener {
            it.checkSingleClick { if (checkLogin()) requireActivity().startActivity<MyOrderAct>("nav_index" to 1) }
        }
        mTvToShip.setOnClickListener {
            it.checkSingleClick { if (checkLogin()) requireActivity().startActivity<MyOrderAct>("nav_index" to 2) }
        }
        mTvToReceive.setOnClickListener {
            it.checkSingleClick { if (checkLogin()) requireActivity().startActivity<MyOrderAct>("nav_index" to 3) }
        }
        mTvToReturn.setOnClickListener {
            it.checkSingleClick { if (checkLogin()) requireActivity().startActivity<MyOrderAct>("nav_index" to 4) }
        }
        // Unlike most shortcuts, this one has no checkLogin gate; the same holds for settings and
        // the vip center.
        mTvAddress.setOnClickListener {
            it.checkSingleClick {
                requireActivity().startActivity<AddressListAct>()
            }
        }
        mTvScore.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()) requireActivity().startActivity<MoneyBalanceAct>("bean" to mMyInfo)
            }
        }
        mTvCoin.setOnClickListener {
            it.checkSingleClick { if (checkLogin()) requireActivity().startActivity<CoinBalanceAct>("bean" to mMyInfo) }
        }
        //优惠券
        mTvCoupon.setOnClickListener {
            // Status 0 is the value passed as the coupon list's starting filter.
            it.checkSingleClick { if (checkLogin()) requireActivity().startActivity<CouponsAct>("status" to 0) }
        }
        mTvAllMoney.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()) requireActivity().startActivity<MyWalletAct2>()
            }
        }
        mTvIdCard.setOnClickListener {
            it.checkSingleClick {
                // Uses the cached state directly, without the refetch that the avatar and nickname
                // taps do, so the state can be out of date.
                if (checkLogin()) requireActivity().startActivity<IdAuthAct>("auth_status" to mMyInfo?.id_card_state)
            }
        }
        mLinCollect.setOnClickListener {
            it.checkSingleClick { if (checkLogin()) requireActivity().startActivity<CollectGoodsAct>("tag_index" to 0) }
        }
        mLinFollow.setOnClickListener {
            it.checkSingleClick { if (checkLogin()) requireActivity().startActivity<MyConcernAct>() }
        }
        mLinFans.setOnClickListener {
            it.checkSingleClick { if (checkLogin()) requireActivity().startActivity<FansListAct>() }
        }
        // Both this counter and mLinFans open the same fans list.
        mTvFanss.setOnClickListener {
            it.checkSingleClick { if (checkLogin()) requireActivity().startActivity<FansListAct>() }
        }
        mTvToinfo.setOnClickListener {
            it.checkSingleClick { if (checkLogin()) requireActivity().startActivity<CustomerServiceAct>() }
        }
        mTvServer.setOnClickListener(OpenCustomerServiceListener(this))
        mIvVip.setOnClickListener { it.checkSingleClick { requireActivity().startActivity<VipCenterAct>() } }
        mTvProfit.setOnClickListener {
            it.checkSingleClick { if (checkLogin()) requireActivity().startActivity<EstimatedAct>() }
        }
        mTvRecommendVip.setOnClickListener {
            it.checkSingleClick { if (checkLogin()) requireActivity().startActivity<RecommendVipAct>() }
        }
    }

    override fun initLogic() {
        // With an empty token, no request is sent, so a pull-to-refresh on this path never gets a
        // response to stop its spinner.
        if (MyApp.mToken.isNotEmpty()) {
            mViewModel.getMyInfoV2()
            mViewModel.getUserInfo(MyApp.mToken)
            mViewModel.getImServiceUserId(MyApp.mToken)
            mViewModel.getOrderCount()
        }
    }

    /** 停止刷新状态 */
    private fun stopRefresh() {
        // The safe call covers the synthetic view lookup returning null after the view is gone;
        // the spinner is only cleared if it is running.
        mSwipeRefreshLayout?.let { pSwipeLayout ->
            if (pSwipeLayout.isRefreshing)
                pSwipeLayout.isRefreshing = false
        }
    }

    fun setData(bean: MyInfor) {
        mMyInfo = bean
        GlideUtils.initImageWithFileCache(
            bean.photo,
            mIvAvatar,
            R.mipmap.ic_default_avatar,
            R.mipmap.ic_default_avatar
        )
        mTvNickname.text = bean.nickname
        // The invite code is filled into the localized invitation_code format string.
        mTvInviteCode.text =
            String.format(resources.getString(R.string.invitation_code), bean.invite_code)
        mTvLike.text = bean.post_collections
        mTvFans.text = bean.fans
        mTvFollow.text = bean.idols
        mTvCollect.text = bean.goods_collections
        mTvScore.setUpTxt(bean.money_balance)
        mTvCoin.setUpTxt(bean.score)
        mTvCoupon.setUpTxt(bean.coupon_amount)
        mTvFanss.setUpTxt(bean.fans)
        mTvProfit.setUpTxt(bean.expected_income)
        mTvRecommendVip.setUpTxt(bean.invite_vips)
    }

    //刷新
    override fun onRefresh() {
        initLogic()
    }

    override fun onResume() {
        super.onResume()
        initLogic()
    }

    /**
     * MAIN delivery puts the reload on the main thread, where LiveData observers and view updates
     * are expected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun becomeVip(pEvent: BecomeVipEvent) {
        initLogic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMessage(pEvent: UpdateMessageEvent) {
        // Only the unread-message count is fetched again, not the whole profile.
        mViewModel.getUnReadMessageCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        // After login the token is set, so initLogic now sends the requests it skipped while
        // logged out.
        initLogic()
    }
}
