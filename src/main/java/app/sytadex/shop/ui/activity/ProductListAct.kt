/*
 * Shows the goods of one category in a two-column grid, built on the ListAct base class and
 * ShopViewModel. initView reads the category id and title from intent extras, then initLogic asks
 * the view model for that category's goods, and the observed result goes to loadListData. Tapping
 * an item opens ProductDetailAct with the item's id. A child click or the add-all button asks the
 * view model to add goods, and each add result shows a toast and posts UpdateDepotEvent and
 * UpdateLiveAttrEvent.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.event.UpdateDepotEvent
import app.sytadex.shop.event.UpdateLiveAttrEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.ProductListAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.vm.ShopViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.toast.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity

class ProductListAct : ListAct<ShopViewModel, GoodsListBean>() {

    /**
     * -1 means no category id was passed, and initLogic then sends no request.
     */
    var mCategoryId = -1
    /**
     * This is never assigned in this class, so every request sends null as the sort.
     */
    private var mSort: String? = null

    override fun getMLayoutRes(): Int? {
        return R.layout.act_product_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mIvNavNext?.imageResource = R.mipmap.ic_search_black
        if (intent.hasExtra(CATEGORY_ID)) {
            mCategoryId = intent.getIntExtra(CATEGORY_ID, -1)
        }
        if (intent.hasExtra(CATEGORY_NAME)) {
            mTvNavTitle?.text = intent.getStringExtra(CATEGORY_NAME)
        }
    }

    override fun getAdapter(): BaseQuickAdapter<GoodsListBean, BaseViewHolder>? =
        ProductListAdapter()

    override fun dataObserver() {
        // A null result, or one whose data is null, is skipped and leaves the list unchanged.
        mViewModel.mGoodsListForLiveData.observe(this, {
            it?.data?.let { data ->
                loadListData(data)
            }
        })
        // This runs for every emitted value without checking its content.
        mViewModel.mAddDepotData.observe(this, {
            ToastUtils.show(R.string.add_sale_success)
            EventBus.getDefault().post(UpdateDepotEvent())
            EventBus.getDefault().post(UpdateLiveAttrEvent())
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        onClickIvNextEvent {
            mIvNavNext?.checkSingleClick {
                startActivity<ProductInputAct>()
            }
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val bean = adapter.getItem(position) as GoodsListBean
                startActivity<ProductDetailAct>("goods_id" to bean.id)
            }
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                val bean = adapter.getItem(position) as GoodsListBean
                mViewModel.addDepot(bean.id)
            }
        }
        findViewById<TextView>(R.id.mTvAddAll).setOnClickListener {
            it.checkSingleClick {
                mViewModel.addAll(mCategoryId)
            }
        }
    }

    override fun initLogic() {
        if (mCategoryId != -1) {
            mViewModel.getGoodsListByCategoryForLive(MyApp.mToken, mCategoryId, mSort, MyApp.mCountryId, mPage)
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // getDimension returns pixels, so at density 2 a 12dp dimension gives 24.
        val spaceDp = resources.getDimension(R.dimen.dp_12).toInt()
        // A new decoration is added on each call, so repeated calls would stack the spacing.
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(SpaceItemDecoration(spaceDp, 0, true, 1))
        return GridLayoutManager(this, 2)
    }

    companion object {
        /**
         * These are the keys that callers use to pass the category id and name in the intent.
         */
        const val CATEGORY_ID = "category_id"
        const val CATEGORY_NAME = "category_name"
    }
}
