/*
 * Shows goods matching a search keyword in a two-column grid and opens a product's detail screen
 * when one is tapped. initView reads the keyword, initLogic sends it with the current page to the
 * view model, and each search result is passed to loadListData; login and VIP events reload the
 * list.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.event.BecomeVipEvent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ui.activity.GoodsDetailAct
import app.sytadex.shop.ui.adapter.GoodsListAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.vm.SearchGoodsViewModel
import app.sytadex.shop.ext.checkSingleClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxDeviceTool
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class GoodsFrag : ListFrag<SearchGoodsViewModel, GoodsListBean>() {

    private var keyword: String? = null

    override fun getAdapter(): BaseQuickAdapter<GoodsListBean, BaseViewHolder>? {
        // Card width is the screen width minus three 12dp gaps (both edges and the centre gutter),
        // split between two columns: a 1080px screen with 36px gaps gives (1080 - 108) / 2 =
        // 486px.
        val width =
            ((RxDeviceTool.getScreenWidth(requireActivity()) - resources.getDimension(R.dimen.dp_12) * 3) / 2).toInt()
        return GoodsListAdapter(width)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Stays null when no keyword argument is given, and that null is passed to searchGoods as
        // is.
        keyword = arguments?.getString("search_keyword")
    }

    override fun dataObserver() {

        mViewModel.mSearchGoodsLiveData.observe(this, Observer {
            // A null response or null data is skipped, leaving the list unchanged.
            it?.data?.let { it1 -> loadListData(it1) }
        })

    }

    override fun setEventListeners() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val item = adapter.getItem(position) as GoodsListBean
                // Opens GoodsDetailAct with the tapped item's id in the "goods_id" extra.
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    GoodsDetailAct::class.java,
                    arrayOf("goods_id" to item.id)
                )
            }
        }
    }

    override fun initLogic() {
        mViewModel.searchGoods(keyword, mPage)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        val manager = GridLayoutManager(requireActivity(), 2)
        val decoration =
            SpaceItemDecoration((resources.getDimension(R.dimen.dp_12)).toInt(), 0, true, 1)
        // view!! throws if this runs before the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(decoration)
        return manager
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        onRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun becomeVip(pEvent: BecomeVipEvent) {
        onRefresh()
    }

}
