/*
 * Shows a promotion screen with a collapsing header (title and image carousel) above a list of
 * promoted goods. The intent's "id" extra is passed to the view model for goods in initLogic and
 * for the promotion detail in onRefresh. dataObserver pushes each LiveData result into the header
 * or the list that ListAct manages. An app bar offset listener swaps the back icon and the toolbar
 * title as the header collapses, and carousel autoplay runs only between onStart and onStop.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.ActivitesGoodsBean
import app.sytadex.shop.bean.BannerBean
import app.sytadex.shop.ui.adapter.ActivitesAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.AppBarStateChangeListener
import app.sytadex.shop.utils.BannerImageLoader
import app.sytadex.shop.vm.ShopViewModel
import app.sytadex.shop.ext.checkSingleClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.BannerConfig

import kotlinx.android.synthetic.main.act_activites.*

import org.jetbrains.anko.startActivity

class Activities2Act : ListAct<ShopViewModel, ActivitesGoodsBean>() {

    companion object {
        /**
         * Intent extra key holding the promotion id as an Int; when it is absent, -1 is read and
         * sent on as the string "-1".
         */
        const val ID = "id"
    }

    /**
     * Looked up by carousel position when a slide is tapped, so its order must match the order of
     * the slides.
     */
    private var mBannerList: MutableList<BannerBean> = arrayListOf()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mViewModel.getBanner(2)
    }

    override fun createStatusBarConfig(): ImmersionBar? {
        // The config is kept in mImmersionBar as well as returned; the status bar font follows
        // isStatusBarDarkFont().
        mImmersionBar = ImmersionBar
                .with(this)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(isStatusBarDarkFont())
        return mImmersionBar
    }

    override fun getMLayoutRes(): Int? {
        return R.layout.act_activites
    }

    override fun getAdapter(): BaseQuickAdapter<ActivitesGoodsBean, BaseViewHolder>? {
        return ActivitesAdapter(1, R.layout.item_activites_sec)
    }

    override fun dataObserver() {
        /**
         * 活动内容
         */
        mViewModel.mActiityDetailLiveData.observe(this, Observer {
            // Only a non-null payload updates the header. mTvTitle sits in the expanded header,
            // and mToolTitle is the copy shown once it collapses.
            it.data?.let { activitiesBeans ->
                mToolTitle.text = activitiesBeans.title
                mTvTitle.text = activitiesBeans.title
                // Style, indicator and image loader are all set before start() so the slides are
                // built with them.
                mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                mBanner.setIndicatorGravity(BannerConfig.CENTER)
                mBanner.setImageLoader(BannerImageLoader())
                mBanner?.setImages(activitiesBeans.images)
                mBanner?.start()
            }
        })

        /**
         * 活动商品
         */
        mViewModel.mActiitiesGoodsLiveData.observe(this, Observer {
            // Each non-null goods list goes to ListAct's loadListData; a null response or null
            // data is skipped.
            it?.data?.let {bannerBeans ->
                loadListData(bannerBeans)
            }
        })

    }

    override fun setEventListeners() {
        mIvBack.setOnClickListener { finish() }
        mShare.setOnClickListener {
            it.checkSingleClick { finish() }
        }
        // EXPANDED and IDLE (partly scrolled) give the same look. Only COLLAPSED shows the toolbar
        // title and the other back icon, so the title appears only after the header has scrolled
        // fully away.
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int) {
                when (state) {
                    State.EXPANDED -> {
                        mIvBack.setImageDrawable(ContextCompat.getDrawable(this@Activities2Act, R.mipmap.ic_back_white))
                        mToolTitle.visibility = View.GONE
                    }
                    State.IDLE -> {
                        mIvBack.setImageDrawable(ContextCompat.getDrawable(this@Activities2Act, R.mipmap.ic_back_white))
                        mToolTitle.visibility = View.GONE
                    }
                    State.COLLAPSED -> {
                        mIvBack.setImageDrawable(ContextCompat.getDrawable(this@Activities2Act, R.mipmap.icon_back_v2))
                        mToolTitle.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        })

        mBanner?.setOnBannerListener { position ->
            //1、文章  2、帖子 3、商品 4、外部网址
            when (mBannerList.getOrNull(position)?.banner_type) {
                1 -> {
                    startActivity<ArticleDetailAct>("article_id" to mBannerList[position].record_id)
                }
                2 -> {
                    startActivity<PostDetailAct>("article_id" to mBannerList[position].record_id)
                }
                3 -> {
                    startActivity<GoodsDetailAct>("goods_id" to mBannerList[position].record_id)
                }
                4 -> {
                    // Only a non-empty URL beginning with "http" (which includes "https") opens
                    // WebAct; any other value does nothing.
                    if (!mBannerList[position].url.isNullOrEmpty() && (mBannerList[position].url.startsWith("http") || mBannerList[position].url.startsWith("https"))) {
                        startActivity<WebAct>("web_url" to mBannerList[position].url)
                    }
                }
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // Autoplay is paired with stopAutoPlay in onStop, so the carousel only turns while the
        // screen is visible.
        mBanner?.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        mBanner?.stopAutoPlay()
    }

    override fun initLogic() {
        // The id is read as an Int and converted to a string for the request, so a missing extra
        // requests "-1".
        mViewModel.getPromotionGoods(intent.getIntExtra(ID, -1).toString())
    }

    override fun onRefresh() {
        super.onRefresh()
        // A refresh reloads the title and banner images after the base refresh; the goods request
        // is sent from initLogic.
        mViewModel.getActiitesDetail(intent.getIntExtra(ID, -1).toString())
    }

}
