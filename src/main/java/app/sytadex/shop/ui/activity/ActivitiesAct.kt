/*
 * Shows one promotion: its title and a banner at the top of a collapsing app bar, with a
 * two-column grid of its goods below. The promotion id is read from the intent extra under ID and
 * sent as a string to the view model. The detail is requested in initView and on each refresh, and
 * the goods are requested in initLogic. Both results come back through the two LiveData streams
 * observed in dataObserver: the detail fills both titles and the banner, and the goods go to
 * loadListData.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import kotlinx.android.synthetic.main.act_activites.*
import org.jetbrains.anko.startActivity
import com.youth.banner.BannerConfig

class ActivitiesAct : ListAct<ShopViewModel, ActivitesGoodsBean>() {
    companion object {
        /**
         * Intent extra key for the promotion id. When it is absent, getIntExtra yields -1, so the
         * string "-1" is sent to the view model.
         */
        const val ID = "id"
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mViewModel.getActiitesDetail(intent.getIntExtra(ID, -1).toString())
    }

    /**
     * Stores the built bar in mImmersionBar as well as returning it.
     */
    override fun createStatusBarConfig() = ImmersionBar.with(this).navigationBarColor(R.color.white).statusBarDarkFont(isStatusBarDarkFont()).also { mImmersionBar = it }

    override fun getMLayoutRes(): Int? = R.layout.act_activites

    private var mBannerList: MutableList<BannerBean> = mutableListOf()

    override fun getAdapter(): BaseQuickAdapter<ActivitesGoodsBean, BaseViewHolder>? = ActivitesAdapter(0, R.layout.item_activites)

    /**
     * Two columns, so each item_activites cell takes half the row.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(this, 2)

    override fun dataObserver() {
        // A response without data changes nothing. Each emission with data restyles the banner,
        // loads its images and starts it again.
        mViewModel.mActiityDetailLiveData.observe(this, Observer {
            it.data?.let { res ->
                mToolTitle.text = res.title
                mTvTitle.text = res.title
                mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                mBanner.setIndicatorGravity(BannerConfig.CENTER)
                mBanner.setImageLoader(BannerImageLoader())
                mBanner?.setImages(res.images)
                mBanner?.start()
            }
        })

        mViewModel.mActiitiesGoodsLiveData.observe(this, Observer {
            // A null response or one without data is ignored. Otherwise the goods go to
            // loadListData from the list base class.
            it?.data?.let { res -> loadListData(res) }
        })
    }

    override fun setEventListeners() {
        mIvBack.setOnClickListener {
            finish()
        }
        mShare.setOnClickListener {
            it.checkSingleClick {
                finish()
            }
        }

        // The toolbar title is visible only while the bar is collapsed, when the large title has
        // scrolled away. The expanded and idle states both restore the white back icon and hide
        // it.
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarStateChangeListener.State?, verticalOffset: Int) {
                when (state) {
                    AppBarStateChangeListener.State.EXPANDED -> {
                        mIvBack.setImageDrawable(ContextCompat.getDrawable(this@ActivitiesAct, R.mipmap.ic_back_white))
                        mToolTitle.visibility = View.GONE
                    }

                    AppBarStateChangeListener.State.COLLAPSED -> {
                        mIvBack.setImageDrawable(ContextCompat.getDrawable(this@ActivitiesAct, R.mipmap.icon_back_v2))
                        mToolTitle.visibility = View.VISIBLE
                    }
                    AppBarStateChangeListener.State.IDLE -> {
                        mIvBack.setImageDrawable(ContextCompat.getDrawable(this@ActivitiesAct, R.mipmap.ic_back_white))
                        mToolTitle.visibility = View.GONE
                    }
                    else -> {
                    }
                }
            }
        })


        mBanner?.setOnBannerListener {
            // Positions outside mBannerList are ignored, so a click never reads past the end of
            // the list.
            if (it !in mBannerList.indices) return@setOnBannerListener
            // The banner type picks the target: 1 opens the article detail, 2 the post detail and
            // 3 the goods detail, each passed record_id. 4 opens the url in WebAct, and any other
            // type does nothing.
            when (mBannerList[it].banner_type) {
                1 -> startActivity<ArticleDetailAct>("article_id" to mBannerList[it].record_id)
                2 -> startActivity<PostDetailAct>("article_id" to mBannerList[it].record_id)
                3 -> startActivity<GoodsDetailAct>("goods_id" to mBannerList[it].record_id)
                4 -> {
                    // Only open web links
                    if (mBannerList[it].url.isNullOrEmpty() ||
                        (!mBannerList[it].url.startsWith("http") &&
                                !mBannerList[it].url.startsWith("https"))) return@setOnBannerListener
                    startActivity<WebAct>(
                        "web_url" to mBannerList[it].url
                    )
                }
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // Autoplay runs only between onStart and onStop, so the banner stops cycling while the
        // screen is hidden.
        mBanner?.startAutoPlay()
    }


    override fun onStop() {
        super.onStop()
        mBanner?.stopAutoPlay()
    }

    override fun initLogic() {
        // Goods are requested once here. onRefresh below reloads only the detail.
        mViewModel.getPromotionGoods(intent.getIntExtra(ID, -1).toString())
    }

    override fun onRefresh() {
        super.onRefresh()
        mViewModel.getActiitesDetail(intent.getIntExtra(ID, -1).toString())
    }


}
