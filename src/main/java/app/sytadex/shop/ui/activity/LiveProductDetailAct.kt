/*
 * Shows the detail page of one live-stream product, with a banner, prices, an HTML description, a
 * comment list and a panel for choosing a specification. The goods id and anchor id come from the
 * launching intent in initView. initLogic asks ShopViewModel for the detail and the comments, and
 * the LiveData observers in dataObserver fill the views when the responses arrive. The observers
 * also pick a default SKU and pass it to loadParamsData. A login event dismisses the spec dialog,
 * sets isLoginCallback and requests the data again, so the next detail response can push fresh
 * data into the dialog.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsDetailBean
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.GoodsCommentAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.AppBarStateChangeListener
import app.sytadex.shop.utils.BannerImageLoader
import app.sytadex.shop.utils.Util
import app.sytadex.shop.vm.ShopViewModel
import app.sytadex.shop.widget.ChooseLiveGoodsParamsDialog
import app.sytadex.shop.widget.JoinVipHintDialog
import app.sytadex.shop.widget.SharePop

import com.google.android.material.appbar.AppBarLayout

import kotlinx.android.synthetic.main.act_live_product_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class LiveProductDetailAct :
    BaseAct<ShopViewModel>() {
    /**
     * Set only by loginSuccess and read by the detail observer, which refreshes the spec dialog
     * once and then clears the flag.
     */
    private var isLoginCallback: Boolean = false

    /**
     * Stays -1 when the intent has no goods id, and initLogic then sends no request.
     */
    internal var mGoodsId: Int = -1
    /**
     * Read as the scroll threshold for the ratings section. It stays 0 until the posted
     * measurement in initView has run.
     */
    private var mCommentTop: Int = 0
    /**
     * The SKU whose price and specs are shown. The detail observer chooses it, and the dialog
     * receives it when it is first created.
     */
    private var mChooseSkuBean: GoodsDetailBean.Sku? = null
    internal var mGoodsDetailBean: GoodsDetailBean? = null
    private var mPushId: String? = null

    private val chooseHash = HashMap<Int, String>()

    private val mGoodsCommentAdapter by lazy { GoodsCommentAdapter(false) }

    internal val sharePop: SharePop by lazy { SharePop(this).builder() }

    /**
     * 选择规格弹窗
     */
    private val mChooseGoodsParamsDialog: ChooseLiveGoodsParamsDialog by lazy {
        // Because the property is lazy, the dialog gets the values these fields hold on first
        // access. Later changes must be copied in by hand, which the login path in the detail
        // observer does. Every shown caller checks that mGoodsDetailBean is non-null before using
        // it.
        ChooseLiveGoodsParamsDialog(
            mGoodsDetailBean, mChooseSkuBean,mPushId,this
        )
    }


    /**
     * 加入vip弹窗
     */
    private val mJoinVipHintDialog: JoinVipHintDialog by lazy { JoinVipHintDialog(this) }

    override fun getMLayoutRes(): Int? = R.layout.act_live_product_detail


    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        mTvTagOverview.text = "•" + getString(R.string.overview)

        mBanner.setBannerStyle(2)
        mBanner.setIndicatorGravity(6)
        mBanner.setImageLoader(BannerImageLoader())
        // Posting waits until layout has given the banner a width, then makes it square. A width
        // of 1080 px gives a height of 1080 px.
        mBanner.post {
            mBanner.layoutParams.height = mBanner.width
        }

        mRvComment.layoutManager = LinearLayoutManager(this)
        mRvComment.adapter = mGoodsCommentAdapter

        // The comment block's top is relative to its parent, so it can be compared with the scroll
        // view's scrollY.
        mLlComment.post {
            mCommentTop = mLlComment.top
        }

        // The strike-through is added to the paint flags already set.
        mTvOriginalPrice.paint.flags = mTvOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        // Read here, before initLogic uses mGoodsId for its requests.
        mGoodsId = intent.getIntExtra(GOODS_ID, -1)
        mPushId =intent.getStringExtra(ANCHOR_ID)
    }

    override fun dataObserver() {
        // A null response or null data leaves the screen unchanged.
        mViewModel.mGoodsDetailLiveData.observe(this) { responses ->
            responses?.data?.run {
                mGoodsDetailBean = this
                mTvPriceUnit.text = MyApp.mCountryCoin
                mTvPostage.text = MyApp.mCountryCoin + " " + "0.00"

                mBanner.setImages(this.images.map { it.url }).start()

                mTvIntro.text = this.name

                mWebProductDetail.isCalculateHeight = true
                mWebProductDetail.loadUrl(this.html_url)

                // The first SKU with stock is preferred, and the first SKU is the fallback. With
                // store_amount values 0, 3, 5 the second SKU is chosen. With 0, 0 the first is
                // chosen.
                mChooseSkuBean = this.skus.firstOrNull { it.store_amount > 0 }
                if (mChooseSkuBean == null) {
                    mChooseSkuBean = this.skus.first()
                }

                // Passing null makes loadParamsData build the option text from the SKU's own
                // specs.
                loadParamsData(null)

                if (isLoginCallback) {
                    mChooseGoodsParamsDialog.apply {
                        goodsDetailBean = this@LiveProductDetailAct.mGoodsDetailBean
                        mChooseSkuDialogBean = this@LiveProductDetailAct.mChooseSkuBean

                        // setDataSource is called only while the dialog is visible. A hidden
                        // dialog keeps the new values in its fields.
                        if (isShowing) {
                            setDataSource()
                        }
                    }


                    isLoginCallback = false
                }
            }
        }

        mViewModel.mAddCartLiveData.observe(this) {
            Toast.makeText(this, R.string.add_cart_success, Toast.LENGTH_SHORT).show()
        }

        // A collect response triggers a new detail and comment request, and the result code tells
        // the caller that the collected state changed.
        mViewModel.mCollectLiveData.observe(this) {
            initLogic()

            //回传切换收藏标识
            setResult(1051)
        }

        //获取评论
        mViewModel.mCommentLiveData.observe(this) {
            // An empty list clears the adapter and shows the empty-comment layout. A null list
            // leaves the previous comments in place.
            it?.data?.run {
                if (this.isEmpty()) {
                    mGoodsCommentAdapter.setNewData(null)
                    mGoodsCommentAdapter.setEmptyView(getEmptyView())
                } else {
                    mGoodsCommentAdapter.setNewData(this)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setEventListeners() {
        sharePop.setSelectMenuItem(object : SharePop.OnSelectItemMenu {
            override fun selectItem(pos: Int, view: View?) {
                view?.checkSingleClick {
                    mGoodsDetailBean?.run {
                        // Null is passed on when the product has no images.
                        val imgUrl: String? = this.images.firstOrNull()?.url

                        Util.showShare(
                            this@LiveProductDetailAct,
                            pos,
                            this.name,
                            this.share_intro,
                            this.share_url,
                            imgUrl
                        )
                    }
                }
            }
        })


        // When expanded, the icons switch to round variants and all three tabs are hidden. When
        // collapsed, the overview and detail tabs appear, and the ratings tab stays hidden.
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout?,
                state: State?,
                verticalOffset: Int
            ) {
                when (state) {
                    State.EXPANDED -> {
                        mIvBack.setImageResource(R.mipmap.ic_round_back)
                        mIvShare.setImageResource(R.mipmap.ic_round_share)

                        mTvTagOverview.visibility = View.GONE
                        mTvTagRatings.visibility = View.GONE
                        mTvTagDetail.visibility = View.GONE
                    }
                    State.COLLAPSED -> {
                        mIvBack.setImageResource(R.mipmap.ic_back)
                        mIvShare.setImageResource(R.mipmap.ic_share_black)

                        mTvTagOverview.visibility = View.VISIBLE
                        mTvTagRatings.visibility = View.GONE
                        mTvTagDetail.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        })

        // The scroll position is split into three bands that pick the active tab, which gets a
        // bullet and pink text. With mCommentTop 800 and a detail title top of 2000, scrollY 500
        // highlights overview, 1200 highlights ratings and 2500 highlights detail.
        mScrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            when {
                mCommentTop <= scrollY && mTvDetailTitle.top > scrollY -> {
                    mTvTagOverview.text = getString(R.string.overview)
                    mTvTagRatings.text = "•" + getString(R.string.rating)
                    mTvTagDetail.text = getString(R.string.product_details)

                    mTvTagOverview.setTextColor(
                        ContextCompat.getColor(
                            this, R.color.text_black
                        )
                    )
                    mTvTagRatings.setTextColor(
                        ContextCompat.getColor(
                            this, R.color.text_pink
                        )
                    )
                    mTvTagDetail.setTextColor(
                        ContextCompat.getColor(
                            this, R.color.text_black
                        )
                    )
                }
                scrollY >= mTvDetailTitle.top -> {
                    mTvTagOverview.text = getString(R.string.overview)
                    mTvTagRatings.text = getString(R.string.rating)
                    mTvTagDetail.text = "•" + getString(R.string.product_details)

                    mTvTagOverview.setTextColor(
                        ContextCompat.getColor(
                            this, R.color.text_black
                        )
                    )
                    mTvTagRatings.setTextColor(
                        ContextCompat.getColor(
                            this, R.color.text_black
                        )
                    )
                    mTvTagDetail.setTextColor(
                        ContextCompat.getColor(
                            this, R.color.text_pink
                        )
                    )
                }
                else -> {
                    mTvTagOverview.text = "•" + getString(R.string.overview)
                    mTvTagRatings.text = getString(R.string.rating)
                    mTvTagDetail.text = getString(R.string.product_details)

                    mTvTagOverview.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.text_pink
                        )
                    )
                    mTvTagRatings.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.text_black
                        )
                    )
                    mTvTagDetail.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.text_black
                        )
                    )
                }
            }
        }

        mIvBack.setOnClickListener {
            finish()
        }

        // Returning to the top also expands the app bar, so the banner shows again.
        mTvTagOverview.setOnClickListener {
            mScrollView.smoothScrollTo(0, 0)
            mAppBarLayout.setExpanded(true, true)
        }

        mTvTagDetail.setOnClickListener {
            mScrollView.smoothScrollTo(0, mTvDetailTitle.top)
        }

        mTvTagRatings.setOnClickListener {
            mScrollView.smoothScrollTo(0, mLlComment.top)
        }

        mTvJoin.setOnClickListener {
            it.checkSingleClick {
                startActivity<VipGoodAct>()
            }
        }

        //规格弹窗
        mLlProductOpt.setOnClickListener {
            // The dialog is opened only after the detail has loaded, so its lazy creation receives
            // non-null data.
            if (mGoodsDetailBean != null) {
                mChooseGoodsParamsDialog.show()
            }
        }

        //分享
        mIvShare.setOnClickListener {
            it.checkSingleClick {
                if (mGoodsDetailBean != null) {
                    sharePop.show()
                }
            }
        }

        //所有评论页面
        mTvAllView.setOnClickListener {
            it.checkSingleClick {
                // The id goes under the literal key "goods_id", which has the same value as
                // GOODS_ID.
                startActivity<AllGoodsCommentAct>("goods_id" to mGoodsId)
            }
        }

        //立即购买
        mTvBuyNow.setOnClickListener {
            // Opens the same spec dialog as the options row, with the same guard.
            if (mGoodsDetailBean != null) {
                mChooseGoodsParamsDialog.show()
            }
        }
    }

    /**
     * 请求商品详情和评论列表
     */
    override fun initLogic() {
        // Both the detail and the comment requests are skipped when no goods id was supplied.
        if (mGoodsId != -1) {
            mViewModel.getGoodsDetail(
                MyApp.mToken, mGoodsId, MyApp.mCountryId
            )

            //获取评论列表
            mViewModel.getCommentList(
                "Goods", mGoodsId, 0
            )
        }
    }

    /**
     * 载入规格数据源
     */
    @SuppressLint("SetTextI18n")
    private fun loadParamsData(params: String?) {
        // Nothing is updated when no SKU has been chosen.
        mChooseSkuBean?.run {
            //价格
            mTvPrice.text = this.price

            //原价
            if (this.original_price.isNotEmpty()) {
                mTvOriginalPrice.text = MyApp.mCountryCoin + " " + this.original_price
            }

            // A non-null params value replaces the spec text built from the SKU. The shown code
            // only passes null.
            if (params != null) {
                mTvProductOption.text = params
            } else {
                //拼接规格
                val list = this.specs.map { "${it.spec_name}:${it.value}" }
                mTvProductOption.text = list.joinToString(", ")
            }

            //加入vip
            mLlJoin.visibility = if (MyApp.mRole == "normal" || MyApp.mRole.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The string resource's placeholder is filled with the currency and diff_price in red
            // HTML. The coin "$" and a diff of "5.00" insert a red "$ 5.00".
            mTvJoinSubTitle.text = Html.fromHtml(
                String.format(
                    getString(R.string.become_a_host_to_save),
                    "<font color='#FF0044'>" + MyApp.mCountryCoin + " " + this.diff_price + "</font>"
                )
            )
        }
    }

    private fun getEmptyView(): View {
        return View.inflate(this, R.layout.include_empty_comment, null)
    }

    //Eventbus 回调方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        // The dialog is closed before reloading, so it does not show data that the new login may
        // change.
        if (mChooseGoodsParamsDialog.isShowing) {
            mChooseGoodsParamsDialog.dismiss()
        }

        // The flag must be set before initLogic so that the detail response it triggers knows to
        // refresh the dialog.
        isLoginCallback = true
        initLogic()
    }

    /**
     * These are the intent extra keys that initView reads.
     */
    companion object {
        const val GOODS_ID = "goods_id"
        const val ANCHOR_ID="anchor_id"
    }

}
