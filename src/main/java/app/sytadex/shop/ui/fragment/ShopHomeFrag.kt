/*
 * Shows the shop home tab: a header with a banner, a menu grid and a horizontal seckill row, above
 * a paged two-column grid of hot goods that ListFrag drives. initHeaderView stores the header
 * view, and dataObserver and setEventListeners both read it through mHeader. Each ShopViewModel
 * LiveData fills one section: banners, menus and seckill goods go to the header, and hot goods are
 * handed to ListFrag's loadListData. initLogic chooses what to request from mPage. Taps open the
 * matching activity and pass the tapped item's id.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.BannerBean
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.SeckillGoodsBean
import app.sytadex.shop.bean.ShopHomeImg
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.clickBanner
import app.sytadex.shop.ui.activity.ActivitiesAct
import app.sytadex.shop.ui.activity.CartActivity
import app.sytadex.shop.ui.activity.GoodsCategoryAct
import app.sytadex.shop.ui.activity.GoodsCommodityChildAct
import app.sytadex.shop.ui.activity.GoodsDetailAct
import app.sytadex.shop.ui.activity.SeckillAct
import app.sytadex.shop.ui.activity.SeckillDetailAct
import app.sytadex.shop.ui.activity.ShopSearchInputAct
import app.sytadex.shop.ui.adapter.ActivityGoodsAdapter
import app.sytadex.shop.ui.adapter.GoodsListAdapter
import app.sytadex.shop.ui.adapter.ShopHomeCategoryAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.utils.BannerRoundImageLoader
import app.sytadex.shop.vm.ShopViewModel
import app.sytadex.shop.widget.GridSpaceItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.frag_shop_home.*
import kotlinx.android.synthetic.main.header_shop_home.view.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * Shop home tab (MainAct page 1). Header: banner, home menus (home_menus/list), seckill goods in
 * progress; the list below is the paged hot-goods grid (country_spus/list_hots).
 */
class ShopHomeFrag : ListFrag<ShopViewModel, GoodsListBean>() {

    /**
     * Assigned in initHeaderView. Being lateinit, any read of it before that call throws.
     */
    private lateinit var mHeader: View
    /**
     * Keeps the full beans beside the image URLs given to the banner, so a click position can be
     * mapped back to its BannerBean. It stays empty until the first banner response arrives.
     */
    private var mBanners: List<BannerBean> = emptyList()
    private val mMenuAdapter = ShopHomeCategoryAdapter()
    private val mSeckillAdapter = ActivityGoodsAdapter()

    override fun getMLayoutRes(): Int? = R.layout.frag_shop_home

    override fun hasHeader() = true

    override fun getHeaderView() = R.layout.header_shop_home

    override fun getLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(requireActivity(), 2)

    /**
     * Each cell is the screen width minus three dp(8) gaps (both edges and the middle), halved.
     * For example, at 1080 px and density 3, dp(8) is 24, so the cell is (1080 - 72) / 2 = 504 px.
     */
    override fun getAdapter(): BaseQuickAdapter<GoodsListBean, BaseViewHolder>? =
        GoodsListAdapter((resources.displayMetrics.widthPixels - dp(8) * 3) / 2)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Uses the same two columns and dp(8) gap that getAdapter assumed when it sized each cell.
        mRecyclerView.addItemDecoration(GridSpaceItemDecoration(2, dp(8), true))
    }

    override fun initHeaderView(pHeaderView: View) {
        mHeader = pHeaderView
        pHeaderView.mBanner.setImageLoader(BannerRoundImageLoader())
        // The menu shows five entries per row.
        pHeaderView.mRvMenu.layoutManager = GridLayoutManager(requireActivity(), 5)
        pHeaderView.mRvMenu.adapter = mMenuAdapter
        pHeaderView.mRvSeckill.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        pHeaderView.mRvSeckill.adapter = mSeckillAdapter
    }

    override fun dataObserver() {
        mViewModel.mBannerLiveData.observe(this, Observer {
            // A null response or null data leaves the section as it was.
            it?.data?.let { list ->
                mBanners = list
                // The banner gets only the image URLs. mBanners holds the beans for click
                // handling.
                mHeader.mBanner.setImages(list.map { banner -> banner.image }).start()
            }
        })
        mViewModel.mShopHomeImgLiveData.observe(this, Observer {
            it?.data?.let { list -> mMenuAdapter.setNewData(list) }
        })
        mViewModel.mSeckillGoodsListLiveData.observe(this, Observer {
            it?.data?.let { list ->
                mSeckillAdapter.setNewData(list)
                // An empty seckill list hides the whole seckill block, including its "more" link.
                mHeader.mLlSeckill.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            }
        })
        mViewModel.mHotGoodsListLiveData.observe(this, Observer {
            it?.data?.let { list -> loadListData(list) }
        })
    }

    override fun setEventListeners() {
        mTvSearch.setOnClickListener { it.checkSingleClick { startActivity<ShopSearchInputAct>() } }
        // Search opens for anyone, but the cart first needs checkLogin() to pass.
        mIvCart.setOnClickListener { it.checkSingleClick { if (checkLogin()) startActivity<CartActivity>() } }
        // For a position past the end of mBanners, getOrNull returns null, so the click does
        // nothing.
        mHeader.mBanner.setOnBannerListener { position -> mBanners.getOrNull(position)?.let { clickBanner(it) } }
        mHeader.mTvAllCategory.setOnClickListener { it.checkSingleClick { startActivity<GoodsCategoryAct>() } }
        mHeader.mTvSeckillMore.setOnClickListener { it.checkSingleClick { startActivity<SeckillAct>() } }
        mMenuAdapter.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick { openMenu(adapter.getItem(position) as ShopHomeImg) }
        }
        mSeckillAdapter.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                // The cast throws if the adapter holds anything other than SeckillGoodsBean.
                startActivity<SeckillDetailAct>("seckill_detail_id" to (adapter.getItem(position) as SeckillGoodsBean).id)
            }
        }
        // mAdapter may be null, and in that case no listener is set on the hot-goods grid.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                startActivity<GoodsDetailAct>("goods_id" to (adapter.getItem(position) as GoodsListBean).id)
            }
        }
    }

    /** The first page also reloads the header sections; later pages only append hot goods. */
    override fun initLogic() {
        // Page 0 is the first page, so only a first load or a refresh asks for the header sections
        // again.
        if (mPage == 0) {
            mViewModel.getBanner(2)
            mViewModel.getShopHomeImg()
            mViewModel.getSeckillGoodsList(0, 10)
        }
        // Each page, including page 0, requests hot goods for the current token and country.
        mViewModel.getHotGoodsListV2(MyApp.mToken, MyApp.mCountryId, mPage)
    }

    /** A home menu opens what its page_type names, with record_id as the id. */
    private fun openMenu(menu: ShopHomeImg) {
        // A record_id that is not a whole number becomes -1. For example, "12" gives 12 and "abc"
        // gives -1.
        val id = menu.record_id.toIntOrNull() ?: -1
        // Any page_type not matched below opens the category list, and no id is passed.
        when (menu.page_type) {
            "goods" -> startActivity<GoodsDetailAct>("goods_id" to id)
            "category" -> startActivity<GoodsCommodityChildAct>("id" to id)
            "promotion" -> startActivity<ActivitiesAct>("id" to id)
            else -> startActivity<GoodsCategoryAct>()
        }
    }

    /**
     * Converts dp to pixels and truncates the result. For example, dp(8) at density 2.75 is 22.0,
     * which gives 22.
     */
    private fun dp(value: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}

/** ShopAct's shop-home tab is this fragment. */
typealias ShopFrag = ShopHomeFrag
