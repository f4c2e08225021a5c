/*
 * Shows a two-column grid of goods for one category, loaded a page at a time through the ListAct
 * base. initView reads the category id and title from the launching intent. initLogic asks
 * ShopViewModel for a page using the current sort key, token and country, and dataObserver passes
 * each result to loadListData. Picking a sort in the dropdown, a login or a VIP change all call
 * onRefresh to reload the list.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.event.BecomeVipEvent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.GoodsListAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.vm.ShopViewModel
import app.sytadex.shop.widget.PopGoodsSortFilter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxDeviceTool
import kotlinx.android.synthetic.main.act_goods_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class GoodsListAct : ListAct<ShopViewModel, GoodsListBean>() {
    companion object {
        const val CATEGORY_ID = "category_id"
        const val CATEGORY_NAME = "category_name"
    }

    /**
     * Stays -1 when the intent carries no category, and initLogic then sends no request.
     */
    private var mCategoryId = -1
    /**
     * Null until a sort is picked in the popup, and it is sent to the request as null.
     */
    internal var mSort: String? = null

    /**
     * Built lazily on the first tap of the filter label; its callback shows the chosen label,
     * stores the key and reloads.
     */
    internal val mPopGoodsSortFilter: PopGoodsSortFilter by lazy {
        PopGoodsSortFilter(this, resources.getStringArray(R.array.goods_sort_nav).toList()) { pSortLabel, pSortKey ->
            mTvFilterLabel.text = pSortLabel
            mSort = pSortKey
            onRefresh()
        }
    }

    override fun getMLayoutRes(): Int? = R.layout.act_goods_list

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        mRecyclerView.addItemDecoration(SpaceItemDecoration(resources.getDimension(R.dimen.dp_12).toInt(), 0, true, 1))
        return GridLayoutManager(this, 2)
    }

    /**
     * Item width is the screen width minus three 12dp gaps (both edges and the middle), halved for
     * two columns; a 1080px screen at 36px per gap gives (1080 - 108) / 2 = 486.
     */
    override fun getAdapter(): BaseQuickAdapter<GoodsListBean, BaseViewHolder>? =
        GoodsListAdapter(((RxDeviceTool.getScreenWidth(this) - resources.getDimension(R.dimen.dp_12) * 3) / 2).toInt())

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mIvNavNext?.setImageResource(R.mipmap.ic_nav_shop_cart_normal)
        // The hasExtra check keeps -1 when the extra is missing, rather than relying on the
        // default alone.
        if (intent.hasExtra(CATEGORY_ID)) mCategoryId = intent.getIntExtra(CATEGORY_ID, -1)

        if (intent.hasExtra(CATEGORY_NAME)) mTvNavTitle?.text = intent.getStringExtra(CATEGORY_NAME)
    }

    override fun dataObserver() {
        with(mViewModel) {
            mGoodsListLiveData.observe(this@GoodsListAct) {
                it?.data?.let { data -> loadListData(data) }
            }
        }
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        onClickIvNextEvent {
            mIvNavNext?.checkSingleClick {
                // The cart opens only after checkLogin passes.
                if (checkLogin()) {
                    startActivity<CartActivity>()
                }
            }
        }
        mTvFilterLabel.setOnClickListener {
            it.checkSingleClick {
                if (!mPopGoodsSortFilter.isShowing) {
                    mPopGoodsSortFilter.showAsDropDown(mTvFilterLabel)
                }
            }
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val bean = adapter.getItem(position) as GoodsListBean
                // The detail screen receives the item id under the key "goods_id".
                startActivity<GoodsDetailAct>("goods_id" to bean.id)
            }
        }
    }

    override fun initLogic() {
        if (mCategoryId != -1)
            // mPage comes from ListAct, so the same call serves both the first page and later
            // pages.
            mViewModel.getGoodsListByCategory(
                MyApp.mToken, mCategoryId,
                mSort, MyApp.mCountryId, mPage
            )
    }

    /**
     * Both handlers run on the main thread because onRefresh reloads the list from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        onRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun becomeVip(pEvent: BecomeVipEvent) {
        onRefresh()
    }
}
