/*
 * Shows an anchor's profile header above a paged list of their live goods, and lets the user take
 * single goods down. The header is filled first from the "live_attr" argument, then from
 * anchor-info results observed on the view model. Goods results are handed to loadListData. A
 * take-down click queues its row before the request is sent; each take-down result then removes
 * the oldest queued row, so results are matched to requests in send order. Load errors empty that
 * queue, and two EventBus events trigger a full refresh.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.bean.LiveGood
import app.sytadex.shop.bean.StateType
import app.sytadex.shop.event.UpdateDepotEvent
import app.sytadex.shop.event.UpdateLiveShelvesEvent
import app.sytadex.shop.event.UpdateShelvesEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.activity.DepotProductAct
import app.sytadex.shop.ui.activity.ProductAct
import app.sytadex.shop.ui.activity.ProductDetailAct
import app.sytadex.shop.ui.adapter.AnchorShelvesAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.UserViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * desc：主播商户端
 */
class AnchorGoodFrag : ListFrag<UserViewModel, LiveGood>() {

    /**
     * Rows whose take-down was requested, in request order; the oldest is taken when a result arrives.
     */
    private val pendingTakeDowns = mutableListOf<LiveGood>()

    override fun getAdapter(): BaseQuickAdapter<LiveGood, BaseViewHolder> = AnchorShelvesAdapter()

    override fun getMLayoutRes(): Int? = R.layout.frag_anchor_good

    override fun dataObserver() {
        mViewModel.mLoadState.observe(this, Observer {
            // A failed request posts no result, so no later result may take its queued row.
            if (it?.state == StateType.ERROR || it?.state == StateType.NETWORK) pendingTakeDowns.clear()
        })
        mViewModel.mAnchorInfoData.observe(this, Observer {
            it?.data?.let { anchorData ->
                requireView().findViewById<TextView>(R.id.mTvAnchorName).text = anchorData.nickname
                requireView().findViewById<TextView>(R.id.mTvAnchorFans).text = anchorData.sales_volume
                // The country currency prefix is joined directly in front of the commission text,
                // with no separator.
                requireView().findViewById<TextView>(R.id.mTvAnchorBenefit).text = MyApp.mCountryCoin+ anchorData.commission
                requireView().findViewById<ImageView>(R.id.mIvAvatar).loadCircle(anchorData.photo)
            }
        })

        mViewModel.mAnchorGoodData.observe(this, Observer {
            it?.data?.let(::loadListData)
        })

        mViewModel.mSaleTakeDownData.observe(this, Observer {
            // If the queue is empty, takenDown is null and no row is removed. The list is still
            // redrawn and the depot event is still posted.
            val takenDown = if (pendingTakeDowns.isEmpty()) null else pendingTakeDowns.removeAt(0)
            // Removal goes by equality, so the first row equal to the queued good is the one
            // dropped.
            mAdapter?.data?.remove(takenDown)
            mAdapter?.notifyDataSetChanged()
            // The empty view is set only once the last row has gone, not on every result.
            if (mAdapter?.data != null && mAdapter?.data?.size == 0) {
                mAdapter?.setEmptyView(mEmptyView)
            }
            // Posted for every take-down result, whether or not a row was removed.
            EventBus.getDefault().post(UpdateDepotEvent())
        })
    }

    //更新主播佣金、销量属性
    fun updateLiveAttr(liveAttr: LiveAttr) {
        // Only sales volume and commission change here; name and avatar keep what initView or the
        // anchor-info observer set.
        requireView().findViewById<TextView>(R.id.mTvAnchorFans).text = liveAttr.sales_volume
        requireView().findViewById<TextView>(R.id.mTvAnchorBenefit).text =  MyApp.mCountryCoin + liveAttr.commission
    }

    override fun setEventListeners() {
        requireView().findViewById<ImageView>(R.id.mIvNavBack).setOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.mTvAddProduct).setOnClickListener {
            it.checkSingleClick { requireActivity().startActivity<ProductAct>() }
        }
        requireView().findViewById<TextView>(R.id.mTvDepot).setOnClickListener {
            it.checkSingleClick { requireActivity().startActivity<DepotProductAct>() }
        }

        // Only mTvTakeDown children act. Any other child click on a row does nothing.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                (adapter.getItem(position) as LiveGood).let {
                    if (view.id == R.id.mTvTakeDown) { // 下架
                        // Queued before the request so the result observer always finds a row to
                        // remove. Queue order must follow request order for results to match the
                        // right row.
                        pendingTakeDowns.add(it)
                        mViewModel.takeDown("${it.item_id}")
                    }
                }
            }
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                (adapter.getItem(position) as LiveGood).run {
                    // The detail screen is opened with the good's id, while take-down sends
                    // item_id.
                    requireActivity().startActivity<ProductDetailAct>("goods_id" to this.id)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Requires a Serializable LiveAttr under "live_attr". If the argument is missing, the cast
        // of null to the non-null type throws.
        val liveAttr = arguments?.getSerializable("live_attr") as LiveAttr
        requireView().findViewById<TextView>(R.id.mTvAnchorName).text = liveAttr.nickname
        requireView().findViewById<TextView>(R.id.mTvAnchorFans).text = liveAttr.sales_volume
        requireView().findViewById<TextView>(R.id.mTvAnchorBenefit).text = MyApp.mCountryCoin + liveAttr.commission
        requireView().findViewById<ImageView>(R.id.mIvAvatar).loadCircle(liveAttr.photo)
    }

    override fun initLogic() {
        // Requests page mPage at 10 rows per page with the "up" filter.
        mViewModel.getAnchorGoodList(mPage, 10, "up", MyApp.mToken)
    }

    /**
     * Runs on the main thread and reloads the list through onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateShelvesEvent(pEvent: UpdateShelvesEvent) {
        onRefresh()
    }

    /**
     * Handled the same way as UpdateShelvesEvent: a main-thread full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLiveShelvesEvent(pEvent: UpdateLiveShelvesEvent) {
        onRefresh()
    }
}
