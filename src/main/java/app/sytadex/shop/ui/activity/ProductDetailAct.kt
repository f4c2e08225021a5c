/*
 * Shows one product's detail screen, loading it by the id passed in the launching intent. The
 * product feeds the banner gallery, prices, option text, web description, comments, and a
 * two-column grid of same-category recommendations. The user can pick a SKU, add products to the
 * sale depot, share, or jump between overview, ratings and details. Requests go out through
 * ShopViewModel, and results come back through the LiveData observers set up in dataObserver. The
 * selected SKU is shared state: the detail observer picks it, the option dialog's callback
 * replaces it, and loadParamsData renders it. A login event re-runs initLogic and sets
 * isLoginCallback so that the next detail result is pushed into the option dialog.
 */
package app.sytadex.shop.ui.activity

import android.graphics.Paint
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsDetailBean
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.event.UpdateDepotEvent
import app.sytadex.shop.event.UpdateLiveAttrEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.GoodsCommentAdapter
import app.sytadex.shop.ui.adapter.ProductListAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.AppBarStateChangeListener
import app.sytadex.shop.utils.BannerImageLoader
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.utils.Util
import app.sytadex.shop.vm.ShopViewModel
import app.sytadex.shop.widget.ChooseSaleGoodsParamsDialog
import app.sytadex.shop.widget.SharePop

import cc.shinichi.library.ImagePreview

import com.google.android.material.appbar.AppBarLayout
import com.hjq.toast.ToastUtils
import com.youth.banner.BannerConfig

import kotlinx.android.synthetic.main.act_product_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ProductDetailAct : BaseAct<ShopViewModel>() {

    override fun getMLayoutRes() = R.layout.act_product_detail

    private val mGoodsCommentAdapter by lazy { GoodsCommentAdapter(false) }
    private val sharePop by lazy { SharePop(this).builder() }
    private val mRecommendAdapter by lazy { ProductListAdapter() }
    private var mCommentTop = 0
    /**
     * Set only by loginSuccess, and read and cleared by the next detail result.
     */
    private var isLoginCallback = false

    var mChooseSkuBean: GoodsDetailBean.Sku? = null
    /**
     * Stays -1 when the intent has no id, and initLogic then sends no requests.
     */
    var mGoodsId = -1
    var mGoodsDetailBean: GoodsDetailBean? = null     //商品详情
    /**
     * Built on first access with the detail and SKU held at that moment. Reassigning either field
     * later does not change what the dialog holds, so the login path copies them in by hand.
     */
    val mChooseSaleGoodsParamsDialog: ChooseSaleGoodsParamsDialog by lazy {
        ChooseSaleGoodsParamsDialog( mGoodsDetailBean,
            mChooseSkuBean,
            this,
            { sku, params ->
                mChooseSkuBean = sku
                // Stores the SKU chosen in the dialog and shows the dialog's own params text
                // instead of building one from the SKU's specs.
                loadParamsData(params)
            },
            {   //选择规格后点击加入在售
                // Adds the selected SKU's goods_id, and does nothing if no SKU is selected.
                mChooseSkuBean?.run {
                    mViewModel.addDepot( goods_id )
                }
            }
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The leading bullet marks the active tab, and overview starts active, matching the scroll
        // listener's last branch.
        mTvTagOverview.text = StringBuilder("•").append(getString(R.string.overview))

        mBanner.setBannerStyle(BannerConfig.NUM_INDICATOR)
        mBanner.setIndicatorGravity(BannerConfig.CENTER)
        mBanner.setImageLoader(BannerImageLoader())
        // Runs after layout so the width is measured, then makes the banner square.
        mBanner.post {
            mBanner.layoutParams.height = mBanner.width
        }
        mRvComment.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRvComment.adapter = mGoodsCommentAdapter
        mLlComment.post {      //获取评论区域的顶部位置
            mCommentTop = mLlComment.top
        }
        //设置删除线
        mTvOriginalPrice.paint.flags = mTvOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        mGoodsId = intent.getIntExtra(GOODS_ID, -1)
        // 12dp converted to whole pixels for the grid spacing.
        val spanDp = resources.getDimension(R.dimen.dp_12).toInt()
        mRvRecommend.addItemDecoration(SpaceItemDecoration(spanDp, 0, true, 1))
        mRvRecommend.layoutManager = GridLayoutManager(this, 2)
        mRvRecommend.adapter = mRecommendAdapter
    }


    override fun dataObserver() {
        mViewModel.mGoodsDetailLiveData.observe(this) {
            // A null response or null data leaves the screen unchanged.
            val detailData = it?.data ?: return@observe
            mGoodsDetailBean = detailData
            mTvPriceUnit.text = MyApp.mCountryCoin
            mTvPostage.text = MyApp.mCountryCoin + " 0.00"
            // The same URL list feeds the banner and the full-screen preview, so a tapped banner
            // position opens the preview at that image.
            val gallery = detailData.images.map { goodsImg ->
                goodsImg.url
            }

            // Set again on every detail result so the preview always uses the newest gallery.
            mBanner.setOnBannerListener { position ->
                ImagePreview.getInstance()
                    .setContext(this@ProductDetailAct)
                    .setShowCloseButton(true)
                    .setIndex(position)
                    .setImageList(gallery)
                    .start()
            }
            mBanner.setImages(gallery).start()
            mTvIntro.text = detailData.name

            mWebProductDetail.run {
                isCalculateHeight = true
                loadUrl(detailData.html_url)
            }

            // Prefers the first SKU with stock and falls back to the first SKU. It stays null if
            // skus is empty.
            mChooseSkuBean = detailData.skus.find { sku ->
                sku.store_amount > 0
            }
            if (mChooseSkuBean == null) {
                mChooseSkuBean = detailData.skus.firstOrNull()
            }
            // No params argument, so the option text is built from the selected SKU's specs.
            loadParamsData()

            // Recommendations are requested again on every detail result, using the product's
            // category, and the grid is filled by the goods-list observer.
            mGoodsDetailBean?.run {
                val categoryId = category_id
                //获取商品推荐列表
                mViewModel.getGoodsListByCategory(MyApp.mToken,categoryId,"",MyApp.mCountryId,0)
            }

            // After a login, copies the fresh detail and SKU into the dialog and rebuilds its
            // contents only if it is visible. The flag is cleared so later results skip this.
            // Touching the dialog here creates it if it did not exist yet.
            if (isLoginCallback) {  //登录成功后回调
                mChooseSaleGoodsParamsDialog.run {
                    goodsDetailBean = mGoodsDetailBean
                    mChooseSkuDialogBean = mChooseSkuBean
                    if (isShowing) {
                        setDataSource()
                    }
                    isLoginCallback = false
                }
            }
        }

        mViewModel.mCommentLiveData.observe(this) {
            val commentData = it?.data ?: return@observe
            // The data is already non-null here, so only an empty list reaches this branch, which
            // clears old comments and shows the empty placeholder.
            if (commentData.isNullOrEmpty()) {
                mGoodsCommentAdapter.setNewData(null)
                mGoodsCommentAdapter.setEmptyView(getEmptyView())
            } else {
                mGoodsCommentAdapter.setNewData(commentData)
            }
        }

        //加入卖货成功
        mViewModel.mAddDepotData.observe(this) {
            // Runs for every successful add, whether from the bottom button, the dialog or a
            // recommendation row, and posts two events for subscribers elsewhere.
            ToastUtils.show(R.string.add_sale_success)
            EventBus.getDefault().post(UpdateDepotEvent())
            EventBus.getDefault().post(UpdateLiveAttrEvent())
        }
        mViewModel.mGoodsListLiveData.observe(this) {
            it?.data?.run {
                mRecommendAdapter.setNewData(this)
            }
        }
    }

    /** 视图事件处理 */
    override fun setEventListeners() {
        // The menu position picks the share target. The first image URL is null when the product
        // has no images. Nothing is shared before the detail loads.
        sharePop.setSelectMenuItem { pos, view ->   //分享
            view.checkSingleClick {
                mGoodsDetailBean?.run {
                    Util.showShare(this@ProductDetailAct, pos, name, share_intro, share_url, images.firstOrNull()?.url)
                }
            }
        }
        // Expanded shows the round icons over the banner and hides all tabs. Collapsed shows the
        // plain icons and the overview and detail tabs, while ratings stays hidden. Other states
        // change nothing.
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int) {
                when (state) {
                    State.EXPANDED -> {
                        mIvBack.setImageResource(R.mipmap.ic_round_back)
                        mIvShare.setImageResource(R.mipmap.ic_round_share)
                        mTvTagOverview.visibility= View.GONE
                        mTvTagRatings.visibility=View.GONE
                        mTvTagDetail.visibility=View.GONE
                    }
                    State.COLLAPSED -> {
                        mIvBack.setImageResource(R.mipmap.ic_back)
                        mIvShare.setImageResource(R.mipmap.ic_share_black)
                        mTvTagOverview.visibility= View.VISIBLE
                        mTvTagRatings.visibility=View.GONE
                        mTvTagDetail.visibility=View.VISIBLE
                    }
                    else -> {
                    }
                }
            }
        })

        // The tab highlight depends on three bands of scrollY. Below the comment top it is overview,
        // from the comment top up to the detail title's top it is ratings, and at or past the detail
        // title it is details. With comment top 800 and detail top 1500, scrollY 1000 highlights
        // ratings. The ratings band only exists if the comment block sits above the detail title.
        mScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val commentTop = mLlComment.top//评论的顶部位置
            // Read on every scroll, like the comment top above.
            val detailTop = mTvDetailTitle.top //详情的顶部的位置
            //切换概述 详情 评价 皮肤颜色
            if (commentTop <= scrollY && detailTop > scrollY) {  //在评价区域显示粉色评价
                mTvTagOverview.text = getString(R.string.overview)
                mTvTagRatings.text = StringBuilder("•").append(getString(R.string.rating))
                mTvTagDetail.text = getString(R.string.product_details)
                mTvTagOverview.setTextColor(ContextCompat.getColor(this, R.color.text_black))
                mTvTagRatings.setTextColor(ContextCompat.getColor(this, R.color.text_pink))
                mTvTagDetail.setTextColor(ContextCompat.getColor(this,R.color.text_black))
            } else if (scrollY >= mTvDetailTitle.top) {  //显示详情的粉色选项
                mTvTagOverview.text = getString(R.string.overview)
                mTvTagRatings.text = getString(R.string.rating)
                mTvTagDetail.text = StringBuilder("•").append(getString(R.string.product_details))
                mTvTagOverview.setTextColor(ContextCompat.getColor(this, R.color.text_black))
                mTvTagRatings.setTextColor(ContextCompat.getColor(this, R.color.text_black))
                mTvTagDetail.setTextColor(ContextCompat.getColor(this, R.color.text_pink))
            } else {
                mTvTagOverview.text = StringBuilder("•").append(getString(R.string.overview))
                mTvTagRatings.text = getString(R.string.rating)
                mTvTagDetail.text = getString(R.string.product_details)
                mTvTagOverview.setTextColor(ContextCompat.getColor(this, R.color.text_pink))
                mTvTagRatings.setTextColor(ContextCompat.getColor(this, R.color.text_black))
                mTvTagDetail.setTextColor(ContextCompat.getColor(this, R.color.text_black))
            }
        })
        mIvBack.setOnClickListener {
            finish()
        }
        mTvTagOverview.setOnClickListener {          //点击概述 跳转到顶部
            mScrollView.smoothScrollTo(0, 0)
            mAppBarLayout.setExpanded(true, true)
        }
        // The target is read at tap time. Landing exactly on the detail title's top satisfies
        // scrollY >= top in the scroll listener, so details gets highlighted.
        mTvTagDetail.setOnClickListener {
            mScrollView.smoothScrollTo(0, mTvDetailTitle.top)
        }
        mTvTagRatings.setOnClickListener {
            // Landing on the comment top, for example scrollY 800 with detail top 1500, falls in
            // the ratings band.
            mScrollView.smoothScrollTo(0, mLlComment.top)
        }

        mLlProductOpt.setOnClickListener {          //商品参数选择
            // The dialog is built from the detail, so it opens only after the detail has loaded.
            if (mGoodsDetailBean != null) {
                mChooseSaleGoodsParamsDialog.show()
            }
        }
        //加入到在售
        mTvAddSale.setOnClickListener {
            it.checkSingleClick {
                if (mGoodsDetailBean != null) {
                    // Adds by the intent's product id, whereas the dialog's add action uses the
                    // selected SKU's goods_id.
                    mViewModel.addDepot( mGoodsId )
                }
            }
        }
        mIvShare.setOnClickListener {
            // Share data comes from the detail, so the popup waits for it.
            if (mGoodsDetailBean != null) {
                sharePop.show()
            }
        }
        mTvAllView.setOnClickListener {       //查看所有评论
            it.checkSingleClick {
                // Opens the full comment list for the same product id.
                startActivity<AllGoodsCommentAct>(
                    GOODS_ID to mGoodsId
                )
            }
        }
        mRecommendAdapter?.run {
            setOnItemClickListener { adapter, view, position ->
                view.checkSingleClick {
                    // A tap on a row opens another instance of this screen for that product, while
                    // a tap on the row's child view adds it to the depot directly.
                    val item = adapter.getItem(position) as GoodsListBean
                    startActivity<ProductDetailAct>(
                        GOODS_ID to item.id
                    )
                }
            }
            //加入卖货
            setOnItemChildClickListener { adapter, view, position ->
                view.checkSingleClick {
                    val item = adapter.getItem(position) as GoodsListBean
                    mViewModel.addDepot( item.id )
                }
            }
        }
    }


    /** 业务逻辑获取处理 */
    override fun initLogic() {
        // Both requests need a real id. The comment placeholder is set either way, so the list
        // shows it until data arrives.
        if (mGoodsId != -1) {    //查询商品详情
            mViewModel.getGoodsDetail( MyApp.mToken,mGoodsId,MyApp.mCountryId)
            mViewModel.getSaleSum()
        }
        mGoodsCommentAdapter.setEmptyView(getEmptyView())
    }

    /**
     * Does nothing while no SKU is selected. The original price is written only when non-empty, so
     * an earlier SKU's text stays when the new one has none. Specs Color=Red and Size=M give
     * "Color:Red,Size:M".
     */
    private fun loadParamsData(params: String? = null) {
        mChooseSkuBean?.run {
            mTvPrice.text = price
            if (original_price.isNotEmpty()) {
                mTvOriginalPrice.text = MyApp.mCountryCoin + " " + original_price
            }


            if (params != null) {
                mTvProductOption.text = params
            } else {      //显示所选规格的属性
                val firstParams = specs.map {
                    it.spec_name +":"+it.value
                }

                mTvProductOption.text = firstParams.joinToString(",")
            }
        }
    }

    private fun getEmptyView(): View {
        // Returns a fresh view on each call, because one view instance can only have one parent.
        return View.inflate(this, R.layout.include_empty_comment, null)
    }

    /** 登陆成功回调 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        // Closes an open option dialog, flags the login, and reloads so the screen reflects the
        // logged-in state. Accessing the dialog here creates it if needed.
        if (mChooseSaleGoodsParamsDialog.isShowing) {
            mChooseSaleGoodsParamsDialog.dismiss()
        }
        isLoginCallback = true
        initLogic()
    }
    companion object {
        /**
         * The same key reads this screen's extra and launches the comment list and recommended
         * products.
         */
        const val GOODS_ID = "goods_id"
    }
}
