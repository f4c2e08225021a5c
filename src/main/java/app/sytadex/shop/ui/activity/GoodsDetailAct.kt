/*
 * Shows one goods item's detail page, with a banner, price, VIP savings strip, a web detail
 * section and recommended goods, all driven by ShopViewModel. The goods id arrives as an Intent
 * extra. initLogic requests the detail and user info, and dataObserver applies the LiveData
 * results. A three-tab bar and the NestedScrollView stay in step both ways: choosing a tab scrolls
 * to its section, and scrolling moves the tab indicator. Click handling goes to separate listener
 * classes built with this activity, which read its internal fields. EventBus login and VIP events
 * dismiss open dialogs and call initLogic again to refresh.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsDetailBeanV2
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.event.BecomeVipEvent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ui.adapter.GoodsListAdapter
import app.sytadex.shop.ui.adapter.RecommendAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.AppBarStateChangeListener
import app.sytadex.shop.utils.BannerImageLoader
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.utils.language.LanguagesManager
import app.sytadex.shop.vm.ShopViewModel
import app.sytadex.shop.widget.ChooseGoodsParamsV2Dialog
import app.sytadex.shop.widget.JoinVipHintDialog
import app.sytadex.shop.widget.SharePop

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.vondear.rxtool.RxDeviceTool
import com.vondear.rxtool.view.RxToast

import kotlinx.android.synthetic.main.act_goods_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.youth.banner.BannerConfig

/**
 * Expects an Int extra under GOODS_ID. Without it mGoodsId stays -1 and initLogic requests no
 * goods detail.
 */
class GoodsDetailAct : BaseAct<ShopViewModel>() {

    /**
     * Built lazily; setEventListeners reads it to attach the share item listener, so it is created
     * when listeners are set.
     */
    internal val sharePop by lazy {
        SharePop(this).addPic(true).builder()
    }

    /**
     * The creator object is invoked to build the dialog on first access. The isShowing checks in
     * loginSuccess and the dismiss in onDestroy also force creation.
     */
    internal val mChooseGoodsParamsDialog by lazy {
        ChooseGoodsParamsDialogCreator(this)()
    }
    private var isLoginCallback = false
    /**
     * Scroll offset where the detail section begins, read after layout. It stays 0 until that
     * posted read runs, so before then the first tab never wins on scroll.
     */
    private var mDetailTop = 0
    private val mRecommendAdapter by lazy {
        // Item width for a two-column grid with three dp_12 gaps. For example, a 1080 px screen
        // with dp_12 = 36 px gives (1080 - 108) / 2 = 486 px per item.
        GoodsListAdapter(((RxDeviceTool.getScreenWidth(this) - resources.getDimension(R.dimen.dp_12) * 3) / 2).toInt())
    }
    internal val mJoinVipHintDialog by lazy { JoinVipHintDialog(this) }
    private var mUserInfoBean: UserInfoBean? = null
    private var recommendGoodsAdapter: RecommendAdapter? = null
    /**
     * -1 marks "no goods selected"; initLogic skips the detail request for it.
     */
    internal var mGoodsId = -1
    internal var mGoodsDetailBeanV2: GoodsDetailBeanV2? = null
    /**
     * Selected SKU; loadParamsData does nothing while this is null.
     */
    internal var mChooseSkuBean: GoodsDetailBeanV2.Sku? = null


    override fun getMLayoutRes(): Int? = R.layout.act_goods_detail

    /**
     * Stores the bar in the base class field as well as returning it.
     */
    override fun createStatusBarConfig(): ImmersionBar? {
        mImmersionBar = ImmersionBar.with(this).navigationBarColor(R.color.white)
            .statusBarDarkFont(isStatusBarDarkFont())
        return mImmersionBar
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Tab order is meaningful: positions 0, 1 and 2 map to the top, detail and recommend sections
     * in both the tab and scroll listeners.
     */
    fun initTab() {
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.commodity)))
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.detail)))
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.recommend)))
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTab()
        mBanner.setBannerStyle(BannerConfig.NUM_INDICATOR)
        mBanner.setIndicatorGravity(BannerConfig.CENTER)
        mBanner.setImageLoader(BannerImageLoader())
        // Posted so the banner has been measured; setting height to width makes it square.
        mBanner.post {
            val params = mBanner.layoutParams
            params.height = mBanner.width
            mBanner.layoutParams = params
        }
        mWebProductDetail.post {
            mDetailTop = mWebProductDetail.top
        }

        // OR keeps the existing paint flags and adds strike-through for the original price.
        mTvOriginalPrice.paint.flags = mTvOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        mGoodsId = intent.getIntExtra(GOODS_ID, -1)
        //推荐商品
        val dp10 = resources.getDimension(R.dimen.dp_10).toInt()
        // One shared decoration; adding it again on each initView call would stack spacing.
        val spaceItemDecoration = SpaceItemDecoration(dp10, 0, true, 1)
        mRvRecommend.addItemDecoration(spaceItemDecoration)
        mRvRecommend.layoutManager = GridLayoutManager(this, 2)
        mRvRecommend.adapter = mRecommendAdapter
        initRecommend()
        viewBottom.layoutParams.height = resources.getDimension(R.dimen.dp_70).toInt()
    }

    fun initRecommend() {
        recommendGoodsAdapter = RecommendAdapter()
        mRecycleRecommend.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mRecycleRecommend.adapter = recommendGoodsAdapter
        // Four empty entries, so the horizontal list shows four items whatever the server returns.
        val list = mutableListOf<String>("", "", "", "")
        recommendGoodsAdapter?.setNewData(list)
    }

    override fun dataObserver() {
        // A response with null data leaves the previous mUserInfoBean in place.
        mViewModel.mUserInfoLiveData.observe(this, Observer {
            if (it?.data != null) {
                mUserInfoBean = it.data!!
            }
        })
        mViewModel.mGoodsDetailBeanV2.observe(this, GoodsDetailDataObserver(this))
        mViewModel.mAddCartLiveData.observe(this) {
            Toast.makeText(this, R.string.add_cart_success, Toast.LENGTH_SHORT).show()
        }
        // The collect icon flips on every emitted result, including ones with null data. Result
        // code 1051 is set only when data is present, so the caller learns of a change.
        mViewModel.mCollectLiveData.observe(this) {
            if (it.data != null) {
                setResult(1051)
            }
            mTvCollect.isSelected = !mTvCollect.isSelected
        }

        // Null data leaves the grid's current items unchanged.
        mViewModel.mGoodsListLiveData.observe(this) {
            if (it?.data != null) {
                mRecommendAdapter.setNewData(it.data!!)
            }
        }
    }


    override fun setEventListeners() {
        // Reselecting repeats the selection scroll, so tapping the current tab jumps back to its
        // section. The indicator is reset first.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                mTabLayout.setScrollPosition(tab!!.position, 0f, true)
                if (tab.position == 0) {
                    mScrollView.smoothScrollTo(0, 0)
                    mAppBarLayout.setExpanded(true, true)
                } else if (tab.position == 1) {
                    mScrollView.smoothScrollTo(0, mTvDetailTitle.top)
                } else {
                    mScrollView.smoothScrollTo(0, mViewSellWell.bottom)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab!!.position == 0) {
                    mScrollView.smoothScrollTo(0, 0)
                    mAppBarLayout.setExpanded(true, true)
                } else if (tab.position == 1) {
                    mScrollView.smoothScrollTo(0, mTvDetailTitle.top)
                } else {
                    mScrollView.smoothScrollTo(0, mViewSellWell.bottom)
                }
            }

        })

        sharePop.setSelectMenuItem(GoodsDetailShareItemListener(this))

        // Expanded shows round icons and hides the tabs. Collapsed shows plain icons and the tabs.
        // Other states change nothing.
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout?,
                state: State?,
                verticalOffset: Int
            ) {
                state?.let {
                    when (it) {
                        State.EXPANDED -> {
                            mIvBack.setImageResource(R.mipmap.ic_round_back)
                            mIvShare.setImageResource(R.mipmap.ic_round_share)
                            mTabLayout.visibility = View.GONE
                        }
                        State.COLLAPSED -> {
                            mIvBack.setImageResource(R.mipmap.ic_back)
                            mIvShare.setImageResource(R.mipmap.ic_share_black)
                            mTabLayout.visibility = View.VISIBLE
                        }
                        else -> {

                        }
                    }
                }
            }

        })
        mScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            // Picks the tab from scrollY. Below mDetailTop gives tab 0, from mDetailTop up to the
            // sell-well top gives tab 1, and at or past the sell-well top gives tab 2. For
            // example, mDetailTop 800, sell-well top 2400 and scrollY 1500 give tab 1.
            // setScrollPosition only moves the indicator without selecting, so no onTabSelected
            // scroll is triggered back.
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                //商品详情
                if (mDetailTop > scrollY || mViewSellWell.top <= scrollY) {
                    if (scrollY >= mViewSellWell.top) {
                        mTabLayout.setScrollPosition(2, 0f, true)
                    } else {
                        mTabLayout.setScrollPosition(0, 0f, true)
                    }
                } else {
                    mTabLayout.setScrollPosition(1, 0f, true)
                }
            }
        })


        mIvBack.setOnClickListener {
            finish()
        }
        // Each listener gets this activity and reads its fields, such as mGoodsId and
        // mChooseSkuBean, at click time.
        mIvCart.setOnClickListener(GoodsDetailCartClickListener(this))
        mTvChat.setOnClickListener(GoodsDetailServiceClickListener(this))
        mTvJoin.setOnClickListener(GoodsDetailVipClickListener(this))
        mLlJoinNext.setOnClickListener(GoodsDetailVipAltClickListener(this))
        mLlProductOpt.setOnClickListener(ChooseParamsClickListener(this))

        mIvShare.setOnClickListener(SharePopOnClickListener(this))

        mTvGoShare.setOnClickListener(SharePopOnClickListener2(this))

        mTvAllView.setOnClickListener(AllCommentsClickListener(this))

        mTvCollect.setOnClickListener(GoodsDetailCollectClickListener(this))
        mTvAddCart.setOnClickListener(GoodsDetailParamsClickListener(this))
        mTvBuyNow.setOnClickListener(GoodsDetailParamsAltClickListener(this))

        // Replaces mGoodsId with the tapped item's id and reruns initLogic, so the same screen
        // reloads with new data.
        mRecommendAdapter?.setOnItemClickListener { adapter, view, position ->
            // Reload this page with the chosen recommended goods
            mGoodsId = (adapter.data[position] as GoodsListBean).id
            initLogic()
        }
    }


    /**
     * The detail is requested only for a real id, and user info only with a non-empty token. A
     * guest therefore still gets the detail, fetched with whatever token MyApp holds.
     */
    override fun initLogic() {
        if (mGoodsId != -1) {
            mViewModel.getGoodsDetailV2(MyApp.mToken, mGoodsId, MyApp.mCountryId)
        }
        if (!MyApp.mToken.isNullOrEmpty()) {
            //判断是否是vip  刷新
            mViewModel.getUserInfo(MyApp.mToken)
        }

    }

    /**
     * Fills price, postage and the chosen option text from the SKU, then picks a strip by role.
     * Any non-empty role other than "normal" shows the next-level strip. Only "vip" and "svip"
     * swap the icon; other roles keep the current drawable. The saving amount goes into a colored
     * font tag that Html.fromHtml renders. Otherwise the share and save views are hidden and the
     * join strip shows the coin and saving joined by a space, such as "$ 5".
     */
    fun loadParamsData(params: String) {
        mChooseSkuBean?.let {
            mTvPrice.text = it.price
            mTvPostage.text = it.deliver_fee_show
            mTvProductOption.text = params
            if (MyApp.mRole != "normal" && !MyApp.mRole.isNullOrEmpty()) {
                mLlJoin.visibility = View.GONE
                mLlJoinNext.visibility = View.VISIBLE
                if (MyApp.mRole == "vip") {
                    mIvVip.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vip))
                } else if (MyApp.mRole == "svip") {
                    mIvVip.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_svip))
                }
                //设置vip 省多少
                mTvNextVipHint.text = Html.fromHtml(
                    String.format(
                        getString(R.string.vip_order_save),
                        it.vip_purchase_rate
                        , "<font color='#F9AF33'>${MyApp.mCountryCoin} ${it.vip_save_money}</font>"
                    )
                )
            } else {
                mTvAnchorSave.visibility = View.GONE
                mLLShare.visibility = View.GONE
                mTvBtnSave.visibility = View.GONE
                mLlJoin.visibility = View.VISIBLE
                mLlJoinNext.visibility = View.GONE
                mTvJoinTitle.text =
                    String.format(
                        getString(R.string.become_a_host_to_save),
                        "${MyApp.mCountryCoin} ${it.vip_save_money}"
                    )
                // English uses vip_tips as is; other languages format it with the detail's
                // vip_reward_coupon.
                if (LanguagesManager.getLanguageParams(MyApp.instance) == "en") {
                    mTvJoinSubTitle.text = getString(R.string.vip_tips)
                } else {
                    mTvJoinSubTitle.text =
                        String.format(
                            getString(R.string.vip_tips)
                            , mGoodsDetailBeanV2?.vip_reward_coupon
                        )
                }
            }


        }

    }

    /**
     * The VIP hint closes only if the logged-in role is no longer "normal". The params dialog
     * always closes so it reopens with fresh data after the refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        if (mJoinVipHintDialog.isShowing && MyApp.mRole != "normal") {
            mJoinVipHintDialog.dismiss()
        }
        if (mChooseGoodsParamsDialog.isShowing) {
            mChooseGoodsParamsDialog.dismiss()
        }
        isLoginCallback = true
        initLogic()
    }

    /**
     * Same refresh path as login, but the params dialog is left open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun becomeVip(pEvent: BecomeVipEvent) {
        if (mJoinVipHintDialog.isShowing) {
            mJoinVipHintDialog.dismiss()
        }
        isLoginCallback = true
        initLogic()
    }

    /**
     * Dismissed before super so the dialog's window is not left attached to a destroyed activity.
     */
    override fun onDestroy() {
        mChooseGoodsParamsDialog.dismiss()
        super.onDestroy()
    }


    /**
     * Intent extra keys; GOODS_ID is read in initView.
     */
    companion object{
        const val GOODS_ID = "goods_id"
        const val GOODS_SALES="isSales"
    }

}
