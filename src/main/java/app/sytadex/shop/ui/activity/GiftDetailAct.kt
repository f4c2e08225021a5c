/*
 * Android screen for one gift product. It reads a goods id from the launching intent, and
 * initLogic asks ShopViewModel for that product's detail; the detail observer then fills the
 * banner, web description, prices and default SKU. The selected SKU is held in mChooseSkuBean and
 * shared with a lazily built choice dialog, whose callback writes the chosen SKU back and
 * refreshes the price and option text. App bar and scroll listeners restyle the Overview/Details
 * tabs. EventBus events close the screen or reload the detail, including a reload after login that
 * pushes the new data into the dialog.
 */
package app.sytadex.shop.ui.activity

import android.graphics.Paint
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsDetailBean
import app.sytadex.shop.event.BecomeVipEvent
import app.sytadex.shop.event.FetchGiftEvent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.GoodsCommentAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.AppBarStateChangeListener
import app.sytadex.shop.utils.BannerImageLoader
import app.sytadex.shop.utils.Util
import app.sytadex.shop.vm.ShopViewModel
import app.sytadex.shop.widget.ChooseGiftGoodsParamsDialog
import app.sytadex.shop.widget.SharePop

import cc.shinichi.library.ImagePreview

import com.google.android.material.appbar.AppBarLayout

import kotlinx.android.synthetic.main.act_gift_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.youth.banner.BannerConfig

/**
 * mGoodsDetailBean and mChooseSkuBean stay null until the detail observer runs, so the share,
 * option and VIP click handlers check the bean before acting.
 */
class GiftDetailAct : BaseAct<ShopViewModel>() {

    companion object {
        const val GOODS_ID = "goods_id"
        const val GOODS_INDEX = "goods_index"
    }

    /**
     * Stays -1 when the intent carries no GOODS_ID; initLogic then finishes the screen instead of
     * requesting data.
     */
    private var mGoodsId = -1//商品ID
    var mGoodsDetailBean: GoodsDetailBean? = null
    var mChooseSkuBean: GoodsDetailBean.Sku? = null//更新页面 = 选中这个sku,商品弹窗显示这个
    /**
     * Stays -1 unless GOODS_INDEX is passed, and is handed to the dialog only when that dialog is
     * first built.
     */
    var index = -1
    override fun getMLayoutRes(): Int?=R.layout.act_gift_detail

    override fun initView(savedInstanceState: Bundle?) {
        mTvTagOverview.text = "•" + getString(R.string.overview)
        mBanner.setBannerStyle(BannerConfig.NUM_INDICATOR)
        mBanner.setIndicatorGravity(BannerConfig.CENTER)
        mBanner.setImageLoader(BannerImageLoader())
        // Posted so the banner has been measured, then its height is set to its width to make it
        // square, e.g. 1080 px wide gives 1080 px tall.
        mBanner.post {
            mBanner.layoutParams.height = mBanner.width
        }

        mTvSellWellTitle.visibility = View.GONE
        mRvRecommend.visibility = View.GONE
        mLLVipTitle.visibility = View.VISIBLE

        mRvComment.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRvComment.adapter = mGoodsCommentAdapter
        mLlComment.post {
            mCommentTop = mLlComment.top
        }

        // OR keeps the paint's existing flags and only adds strike-through for the crossed-out
        // original price.
        mTvOriginalPrice.paint.flags = mTvOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        mGoodsId = intent.getIntExtra(GOODS_ID, -1)
        if (intent.hasExtra(GOODS_INDEX)) {
            index = intent.getIntExtra(GOODS_INDEX, -1)
        }
    }


    override fun dataObserver() {
        mViewModel.mGoodsDetailLiveData.observe(this) {
            // A response with null data is ignored, so the screen keeps whatever it showed before.
            it?.data?.let { detailBean ->
                mGoodsDetailBean = detailBean
                mTvPriceUnit.text = MyApp.mCountryCoin
                // Postage is always shown as zero in the local currency.
                mTvPostage.text = MyApp.mCountryCoin + " 0.00"
                val imagesList = detailBean.images.map { it.url }
                // The banner shows images, but a tap previews full_images starting at the tapped
                // position, so both lists are read by the same index.
                mBanner.setOnBannerListener { position ->
                    ImagePreview.getInstance().setContext(this@GiftDetailAct)
                        .setShowCloseButton(true)
                        .setIndex(position)
                        .setImageList(detailBean.full_images.map { it.url })
                        .start()
                }
                mBanner.setImages(imagesList)
                mBanner.start()

                mTvIntro.text = detailBean.name
                mWebProductDetail.isCalculateHeight = true
                mWebProductDetail.loadUrl(detailBean.html_url)
                //选中
                mChooseSkuBean = detailBean.skus.firstOrNull { sku->
                    sku.store_amount>0
                }
                if (mChooseSkuBean==null){
                    // When no SKU has stock left, the first SKU is selected anyway; nothing is
                    // selected if the skus list is empty.
                    mChooseSkuBean = detailBean.skus .firstOrNull()
                }
                // Passing null makes the option text come from the selected SKU's own specs rather
                // than from dialog text.
                loadParamsData(null)
                //如果登录回来
                if (isLoginCallback) {
                    // The dialog is lazy, so touching it here builds it if needed; an existing
                    // dialog keeps its old data until these fields are set, and it is redrawn only
                    // when it is visible.
                    mChooseGiftGoodsParamsDialog.apply {
                        this.goodsDetailBean = mGoodsDetailBean
                        this.mChooseSkuDialogBean = mChooseSkuBean
                        if (this.isShowing) {
                            this.setDataSource()
                        }
                    }
                }
                // Cleared after every detail response, so later reloads such as the one from
                // becomeVip do not push data into the dialog.
                isLoginCallback = false
            }
        }

        mViewModel.mCommentLiveData.observe(this) {
            it?.data?.let { list ->
                if (list.isEmpty()) {
                    mGoodsCommentAdapter.setNewData(null)
                    mGoodsCommentAdapter.setEmptyView(getEmptyView())
                } else {
                    mGoodsCommentAdapter.setNewData(list)
                }
            }
        }
    }

    /**
     * Set by loginSuccess just before the reload it triggers, and read once by the detail
     * observer.
     */
    var isLoginCallback = false

    private var mCommentTop = 0

    override fun setEventListeners() {
        //分享按钮
        sharePop.setSelectMenuItem(object : SharePop.OnSelectItemMenu {
            override fun selectItem(position: Int, v: View) {
                v.checkSingleClick{
                    mGoodsDetailBean?.let { bean->
                        val imageBeans =  bean.images
                        // The first image, if any, becomes the share image; with no images null is
                        // passed.
                        val shareImage: String? = if (imageBeans.isNotEmpty())imageBeans.first().url else null
                        Util.showShare(this@GiftDetailAct,position,bean
                            .name,bean.share_intro ,bean.share_url,shareImage)
                    }
                }
            }

        })
        //toolbar的状态改变
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout?,
                state: State?,
                verticalOffset: Int
            ) {
                // Only the fully collapsed and fully expanded states change icons and tabs; other
                // states leave them as they are.
                state?.let {
                    when (state) {
                        State.COLLAPSED -> {
                            mIvBack.setImageResource(R.mipmap.ic_back)
                            mIvShare.setImageResource(R.mipmap.ic_share_black)
                            mTvTagOverview.visibility = View.VISIBLE
                            mTvTagDetail.visibility = View.VISIBLE
                        }
                        State.EXPANDED -> {
                            mIvBack.setImageResource(R.mipmap.ic_round_back)
                            mIvShare.setImageResource(R.mipmap.ic_round_share)
                            mTvTagOverview.visibility = View.GONE
                            mTvTagDetail.visibility = View.GONE
                        }
                        else -> {
                        }
                    }
                }
            }
        })
        mScrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY>=mTvDetailTitle.top){
                mTvTagOverview.text = getString(R.string.overview)
                mTvTagDetail.text = "•" + getString(R.string.product_details)
                mTvTagOverview.setTextColor(ContextCompat.getColor(this,R.color.text_black))
                mTvTagDetail.setTextColor(ContextCompat.getColor(this,R.color.text_pink))
            }else{
                mTvTagOverview.text = "•" + getString(R.string.overview)
                mTvTagDetail.text =  getString(R.string.product_details)
                mTvTagOverview.setTextColor(ContextCompat.getColor(this,R.color.text_pink))
                mTvTagDetail.setTextColor(ContextCompat.getColor(this,R.color.text_black))
            }
        }
        //点击事件
        mIvBack.setOnClickListener { finish() }
        //选择规格尺寸
        mLlProductOpt.setOnClickListener {
            it.checkSingleClick{
                // Waiting for the detail matters because the dialog, once built, keeps the bean
                // and SKU it was first created with.
                if (mGoodsDetailBean!=null) {
                    mChooseGiftGoodsParamsDialog.show()
                }
            }
        }
        mTvTagOverview.setOnClickListener {
            mScrollView.smoothScrollTo(0,0)
            mAppBarLayout.setExpanded(true,true)
        }
        mTvTagDetail.setOnClickListener {
            mScrollView.smoothScrollTo(0,mTvDetailTitle.top)
        }
        mLLBecomeVip.setOnClickListener {
            it.checkSingleClick {
                // checkLogin() must return true as well as the detail being loaded before the
                // dialog opens.
                if (checkLogin()&&mGoodsDetailBean!=null){
                    mChooseGiftGoodsParamsDialog.show()
                }
            }
        }
        //分享
        mIvShare.setOnClickListener {
            it.checkSingleClick{
                if (mGoodsDetailBean!=null) {
                    sharePop.show()
                }
            }
        }
    }
    /**
     * 加载页面初始数据
     */
    override fun initLogic() {
        // The request uses the current token and country; becomeVip and loginSuccess call this
        // again to refetch the same product.
        if (mGoodsId != -1) {
            mViewModel.getGoodsDetail(MyApp.mToken,mGoodsId,MyApp.mCountryId)
        } else {
            finish()
        }
    }

    /**
     * params is the option text from the dialog callback, or null from the observer to rebuild it
     * from the SKU specs.
     */
    fun loadParamsData(params:String?){
        //设置商品价格
        mChooseSkuBean?.let { skuBean ->
            mTvPrice.text = skuBean.price
            // An empty original price leaves the previous strike-through text in place.
            if (skuBean.original_price.isNotEmpty()){
                mTvOriginalPrice.text = MyApp.mCountryCoin+" "+skuBean.original_price
            }
            if (params==null) {
                // Specs are joined as name:value pairs, e.g. Color Red and Size M give
                // "Color:Red,Size:M".
                mTvProductOption.text = skuBean.specs.map {
                    it.spec_name + ":" + it.value
                }.joinToString(",")
            }else{
                mTvProductOption.text = params
            }
        }
    }

    /**
     * 空白页
     */
    private fun getEmptyView(): View {
        return View.inflate(this, R.layout.include_empty_comment, null)
    }

    /**
     * 商品评论适配器
     */
    private val mGoodsCommentAdapter: GoodsCommentAdapter by lazy {
        GoodsCommentAdapter(false)
    }
    private val sharePop: SharePop by lazy {
        SharePop(this).builder()
    }
    val mChooseGiftGoodsParamsDialog : ChooseGiftGoodsParamsDialog by lazy {
        // Built with the bean, SKU and index current at first access; the callback stores the
        // picked SKU and shows the dialog's option text.
        ChooseGiftGoodsParamsDialog(mGoodsDetailBean,mChooseSkuBean,this,index) { sku, s ->
            mChooseSkuBean = sku
            loadParamsData(s)
        }
    }

    /**
     * Closes the screen once a FetchGiftEvent arrives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fetchGiftEvent(pEvent: FetchGiftEvent) {
        finish()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun becomeVip(pEvent: BecomeVipEvent) {
        // Reloads the detail so the page reflects the new VIP status.
        initLogic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        // A non-empty role other than "normal" closes the screen; otherwise the detail is reloaded
        // and flagged so the observer updates the dialog.
        if (!MyApp.mRole.isNullOrEmpty()&&MyApp.mRole!="normal") {
            finish()
        }else{
            isLoginCallback = true
            initLogic()
        }
    }
}
