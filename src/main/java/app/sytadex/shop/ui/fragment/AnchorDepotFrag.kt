/*
 * Lists an anchor's depot goods and lets each be put up, removing a row once the view model
 * reports a put-up result. Clicking a row's complete button queues that row and calls putUp, and
 * each mSalePutUpData result removes the oldest queued row. After each result the fragment posts
 * UpdateShelvesEvent. An incoming UpdateDepotEvent reloads the list through onRefresh.
 */
package app.sytadex.shop.ui.fragment

import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.LiveGood
import app.sytadex.shop.bean.StateType
import app.sytadex.shop.event.UpdateDepotEvent
import app.sytadex.shop.event.UpdateShelvesEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.GiftDetailAct
import app.sytadex.shop.ui.activity.ProductDetailAct
import app.sytadex.shop.ui.adapter.LiveDepotAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.UserViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class AnchorDepotFrag : ListFrag<UserViewModel, LiveGood>() {

    /** Rows whose put-up was requested, in request order; each result is for the oldest one. */
    private val pendingPutUps = mutableListOf<LiveGood>()

    override fun getAdapter() = LiveDepotAdapter()

    override fun dataObserver() {
        mViewModel.run {
            // The check ignores which request failed, so an error from a list load also empties
            // the queue.
            mLoadState.observe(this@AnchorDepotFrag, Observer {
                // A failed put-up posts no result, so no later result may take its queued row.
                if (it?.state == StateType.ERROR || it?.state == StateType.NETWORK) pendingPutUps.clear()
            })
            mAnchorGoodData.observe(this@AnchorDepotFrag, Observer { response ->
                response?.run { data?.let { this@AnchorDepotFrag.loadListData(it) } }
            })
            mSalePutUpData.observe(this@AnchorDepotFrag, Observer {
                // Drops the oldest item whose put-up is still waiting for its result.
                if (pendingPutUps.isNotEmpty()) mAdapter?.data?.remove(pendingPutUps.removeAt(0))
                mAdapter?.notifyDataSetChanged()
                // A null adapter gives a null size, which is not 0, so the empty view is set only
                // when the adapter exists and holds no rows.
                if (mAdapter?.data?.size == 0) mAdapter?.setEmptyView(mEmptyView)
                EventBus.getDefault().post(UpdateShelvesEvent())
            })
        }
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                val bean = adapter.getItem(position) as LiveGood
                if (view.id == R.id.mBtComplete) {
                    // Queued before the request so its result finds it; two quick put-ups queue
                    // two rows, and the first result removes the first.
                    pendingPutUps.add(bean)
                    mViewModel.putUp(bean.item_id.toString())
                }
            }
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val bean = adapter.getItem(position) as LiveGood
                // Rows with vip_reward open GiftDetailAct, others ProductDetailAct; both get the
                // row's id as goods_id, whereas putUp uses item_id.
                if (!bean.vip_reward)
                    AnkoInternals.internalStartActivity(requireActivity(), ProductDetailAct::class.java, arrayOf("goods_id" to bean.id))
                else
                    AnkoInternals.internalStartActivity(requireActivity(), GiftDetailAct::class.java, arrayOf("goods_id" to bean.id))
            }
        }
    }

    override fun initLogic() {
        // Requests page mPage with 10 rows, passing "down" and the token kept on MyApp.
        mViewModel.getAnchorGoodList(mPage, 10, "down", MyApp.mToken)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDepotEvent(pEvent: UpdateDepotEvent) {
        onRefresh()
    }

}
