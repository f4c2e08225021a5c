/*
 * Shows a two-column grid of goods matching the keyword passed in the "search_keyword" extra.
 * initLogic reads that keyword and asks SearchGoodsViewModel for page mPage, and each result
 * posted to mSearchGoodsLiveData is handed to loadListData. Tapping an item opens its detail
 * screen, tapping the search box opens ShopSearchInputAct for a new keyword, and login or VIP
 * events reload the list.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.event.BecomeVipEvent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ui.adapter.GoodsListAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.vm.SearchGoodsViewModel
import app.sytadex.shop.ext.checkSingleClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxDeviceTool
import kotlinx.android.synthetic.main.act_shopsearch.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.utils.ActResConst

class ShopSearchAct : ListAct<SearchGoodsViewModel, GoodsListBean>() {
    private var keyword: String? = null

    override fun getAdapter(): BaseQuickAdapter<GoodsListBean, BaseViewHolder>? {
        // Item width in pixels is the screen width minus three dp_12 gaps (both outer edges and
        // the middle one), halved for two columns; for example, a 1080 px screen with dp_12 at 36
        // px gives (1080 - 108) / 2 = 486.
        return GoodsListAdapter(((RxDeviceTool.getScreenWidth(this) - resources.getDimension(R.dimen.dp_12) * 3).div(2)).toInt())
    }

    override fun dataObserver() {
        mViewModel.apply {
            mSearchGoodsLiveData.observe(this@ShopSearchAct, Observer {
                // A null emission or a response without data is ignored, so the list keeps what it
                // already shows.
                it?.also {
                    it.data?.apply {
                        loadListData(this)
                    }
                }
            })
        }
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                adapter.getItem(position).apply {
                    // getItem is not typed as GoodsListBean here, so the cast is needed to read id
                    // for the detail screen's "goods_id" extra.
                    this as GoodsListBean
                    startActivity<GoodsDetailAct>("goods_id" to this.id)
                }
            }
        }

        mTvCancel.setOnClickListener {
            finish()
        }

        mTvSearchInput.setOnClickListener {
            it.checkSingleClick {
                startActivityForResult<ShopSearchInputAct>(ActResConst.REQUEST_CODE_SEARCH)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ShopSearchInputAct returns RESULT_CODE_SEARCH only after starting a fresh ShopSearchAct for the new
        // keyword. Closing this one keeps a single results screen on the stack.
        if (requestCode == ActResConst.REQUEST_CODE_SEARCH && resultCode == ActResConst.RESULT_CODE_SEARCH) {
            finish()
        }
    }

    override fun getMLayoutRes(): Int? {
        return R.layout.act_shopsearch
    }

    override fun initLogic() {
        // The keyword is null if the extra is absent, and it is passed to searchGoods unchanged.
        keyword = intent.getStringExtra("search_keyword")
        mTvSearchInput.text = keyword
        mViewModel.apply {
            searchGoods(keyword, mPage)
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        val space = resources.getDimension(R.dimen.dp_12).toInt()
        // Spacing of dp_12 with edges included matches the three gaps subtracted from the screen
        // width in getAdapter.
        mRecyclerView.addItemDecoration(SpaceItemDecoration(space, 0, includeEdge = true, spaceCount = 1))
        return GridLayoutManager(this, 2)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent){
        // Both events reload the list through onRefresh, so results are fetched again after the
        // account state changes.
        onRefresh()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun becomeVip(pEvent: BecomeVipEvent){
        onRefresh()
    }

}
