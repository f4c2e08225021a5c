/*
 * Shows one flash-sale item: a square image banner, price, sales progress, countdown, a web detail
 * page and a paged list of past participants. initLogic asks ActivityViewModel for the detail and
 * a history page, and dataObserver fills the views from the two LiveData streams it returns. The
 * loaded item is kept in mSkillGoodBean, where sharing reads it later. Buying goes through a count
 * dialog to the order screen under request code 1050. A 1051 result, a login event and a VIP event
 * each rerun initLogic.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.LuckPlayerHistoryBean
import app.sytadex.shop.bean.SeckillGoodsBean
import app.sytadex.shop.event.BecomeVipEvent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.LuckPlayerHistoryAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.AppBarStateChangeListener
import app.sytadex.shop.utils.BannerImageLoader
import app.sytadex.shop.utils.Util
import app.sytadex.shop.vm.ActivityViewModel
import app.sytadex.shop.widget.ChooseSeckillGoodsCountDialog
import app.sytadex.shop.widget.SharePop
import app.sytadex.shop.widget.SkillRulePop

import cc.shinichi.library.ImagePreview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout

import kotlinx.android.synthetic.main.act_seckill_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivityForResult
import com.youth.banner.BannerConfig

/**
 * 功能:秒杀详情
 */
class SeckillDetailAct : ListAct<ActivityViewModel, LuckPlayerHistoryBean>() {

    override fun getMLayoutRes(): Int? = R.layout.act_seckill_detail

    /**
     * Written only by the detail observer, so it stays null until the first detail with data
     * arrives, and sharing does nothing before then.
     */
    internal var mSkillGoodBean: SeckillGoodsBean? = null

    companion object {
        const val SECKILL_DETAIL_ID = "seckill_detail_id"
    }

    /**
     * Taken from the SECKILL_DETAIL_ID extra; if the extra is missing it stays -1, and that -1 is
     * still sent in both ViewModel requests.
     */
    private var detailId = -1

    /**
     * Built on first use, which happens in setEventListeners when the menu listener is attached.
     */
    internal val sharePop by lazy {
        SharePop(this).builder()
    }

    internal val skillRulePop by lazy {
        SkillRulePop(this).builder()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //禁用下拉事件
        mRefreshLayout?.isEnabled = false
        // The banner shows a number indicator centred at the bottom and loads images through
        // BannerImageLoader.
        mBanner.setBannerStyle(BannerConfig.NUM_INDICATOR)
        mBanner.setIndicatorGravity(BannerConfig.CENTER)
        mBanner.setImageLoader(BannerImageLoader())
        // Posted so it runs after layout, when the width is known; setting height to width makes
        // the banner square, so 1080 px wide gives 1080 px tall.
        mBanner.post {
            mBanner.layoutParams.height = mBanner.width
        }
        detailId = intent.getIntExtra(SECKILL_DETAIL_ID, -1)
    }

    /**
     * Starts with no rows; rows arrive only through loadListData in the history observer.
     */
    override fun getAdapter(): BaseQuickAdapter<LuckPlayerHistoryBean, BaseViewHolder>? = LuckPlayerHistoryAdapter(null)

    /**
     * Built anew on each show with the detail the LiveData holds at that moment, so a reload
     * reaches the next show.
     */
    private val mChooseGoodsCountDialog get() =
        ChooseSeckillGoodsCountDialog(this, mViewModel.mSeckillGoodsDetailLiveData?.value?.data, { skillBean: SeckillGoodsBean, amount: Int ->
            //前往下订单页
            if (checkLogin()) startActivityForResult<ConfirmSeckillOrderAct>(1050, "seckill_goods_info" to skillBean, "amount" to amount)
        })

    override fun dataObserver() {
        // Only a response with non-null data changes the views; otherwise the previous content
        // stays on screen.
        mViewModel.mSeckillGoodsDetailLiveData.observe(this, Observer {
            it?.data?.let { skillBean ->
                mSkillGoodBean = skillBean
                // The same URL list feeds the banner and the preview, so the banner position
                // indexes straight into it.
                val images = skillBean.images.map { image -> image.url }
                mBanner.setImages(images).start()
                mBanner.setOnBannerListener { position ->
                    //点击预览图片
                    ImagePreview.getInstance().setContext(this).setShowCloseButton(true).setIndex(position).setImageList(images).start()
                }
                mTvPrice.text = skillBean.bet_price.toString()
                // Util derives the bar value from the two counts, while the label shows the raw
                // counts, for example 30/100.
                mProgressBar.progress = Util.getActivityProgressBar(skillBean.cur_bets, skillBean.total_bets)
                mTvRatio.text = "${skillBean.cur_bets}/${skillBean.total_bets}"
                mTvEndTime.start(skillBean.end_mill)
                mTvEndTime.visibility = View.VISIBLE
                mTvIntro.text = skillBean.title
                mTvProductOption.text = skillBean.spec
                // Set before loadUrl so the web view sizes itself to the page it loads.
                mWebProductDetail.isCalculateHeight = true
                mWebProductDetail.loadUrl(skillBean.html_url)
                //判断商品状态 只有进行中才可以
                if (skillBean.status == "processing") {
                    // Only the "processing" status enables buying; any other status puts
                    // status_display on a disabled button and hides the countdown shown a few
                    // lines above.
                    mTvBuyNow.text = getString(R.string.buy_now)
                    mTvBuyNow.isEnabled = true
                } else {
                    mTvBuyNow.text = skillBean.status_display
                    mTvBuyNow.isEnabled = false
                    mTvEndTime.visibility = View.GONE
                }
            }
        })
        // Tied to this activity's lifecycle, so history updates that arrive while it is stopped
        // are delivered when it is started again.
        mViewModel.mGetLuckPlayerHistoryLiveData.observe(this) {
            // Each delivered page goes to ListAct's loadListData; a response without data adds
            // nothing.
            it?.data?.let { list ->
                loadListData(list)
            }
        }
    }

    override fun setEventListeners() {
        //分享
        sharePop.setSelectMenuItem(object : SharePop.OnSelectItemMenu {
            override fun selectItem(index: Int, view: View) {
                view.checkSingleClick {
                    mSkillGoodBean?.let { skillBean ->
                        val title = getString(R.string.share_skill_title)
                        val text = skillBean.share_url
                        // Uses the first image as the share picture, or null when the item has no
                        // images; the description is passed as empty.
                        val imageUrl = skillBean.images.firstOrNull()
                        Util.showShare(this@SeckillDetailAct, index, title, "", text, imageUrl?.url)
                    }
                }
            }
        })
        // Expanded shows the round icons over the banner and collapsed shows the plain ones; any
        // in-between state keeps whichever icons were set last.
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int) {
                state?.let { s ->
                    when (s) {
                        State.EXPANDED -> {
                            //展开
                            mIvBack.setImageResource(R.mipmap.ic_round_back)
                            mIvShare.setImageResource(R.mipmap.ic_round_share)
                        }
                        State.COLLAPSED -> {
                            //折叠
                            mIvBack.setImageResource(R.mipmap.ic_back)
                            mIvShare.setImageResource(R.mipmap.ic_share_black)
                        }
                        else -> {
                            //中间位置
                        }
                    }
                }
            }
        })
        mIvBack.setOnClickListener {
            finish()
        }
        mIvShare.setOnClickListener {
            it.checkSingleClick {
                if (mSkillGoodBean != null) sharePop.show()
            }

        }
        // The status check never changes this view's enabled state, so this view opens the count
        // dialog whatever the status.
        mTvProductOption.setOnClickListener {
            mChooseGoodsCountDialog.show()
            //商品选项
        }
        //购买按钮
        mTvBuyNow.setOnClickListener {
            mChooseGoodsCountDialog.show()
        }

        //详情
        mLlDetail.setOnClickListener {
            // Detail tab: pink text and a visible underline mark it as selected; the other
            // underline goes INVISIBLE so it keeps its space, and the history list is removed.
            mTvDetail.setTextColor(ContextCompat.getColor(this@SeckillDetailAct, R.color.text_pink))
            mVLineDetail.visibility = View.VISIBLE
            mWebProductDetail.visibility = View.VISIBLE
            mTvHistory.setTextColor(ContextCompat.getColor(this@SeckillDetailAct, R.color.text_black))
            mVLineHistory.visibility = View.INVISIBLE
            mRefreshLayout.visibility = View.GONE
        }
        //历史
        mLlHistory.setOnClickListener {
            // History tab, the mirror of the detail tab: the web page is removed and the list is
            // shown.
            mTvDetail.setTextColor(ContextCompat.getColor(this@SeckillDetailAct, R.color.text_black))
            mVLineDetail.visibility = View.INVISIBLE
            mWebProductDetail.visibility = View.GONE
            mTvHistory.setTextColor(ContextCompat.getColor(this@SeckillDetailAct, R.color.text_pink))
            mVLineHistory.visibility = View.VISIBLE
            mRefreshLayout.visibility = View.VISIBLE
        }

        //规则
        mTvRule.setOnClickListener {
            it.checkSingleClick {
                skillRulePop.show()
            }
        }
    }

    override fun initLogic() {
        // The detail is requested only when isLoadState() returns 1; the history page is requested
        // on every call with the current mPage.
        if (isLoadState() == 1) {
            mViewModel.getSeckillGoodsDetail(detailId)
        }
        mViewModel.getLuckPlayerHistoryLiveData(detailId, mPage)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //下单成功 刷新数据
        if (requestCode == 1050 && resultCode == 1051) {
            // Reloads the detail and history after the order screen returns 1051.
            initLogic()
            // Passes 1061 back to whatever opened this screen, so it can tell that an order was
            // placed here.
            setResult(1061)
        }
    }


    /**
     * Delivered on the main thread; it reloads the same way the order result does, but sets no
     * result code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        //重新加载数据
        initLogic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun becomeVip(pEvent: BecomeVipEvent) {
        //重新加载数据
        initLogic()
    }
}
