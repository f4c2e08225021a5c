/*
 * Shows VIP reward goods in a two-column grid under a header, on top of ListAct. initLogic asks
 * the VipViewModel for the current page, and dataObserver wraps each returned item as a
 * VipGoodsMultipleItem of type 0 and hands the list to loadListData. Scrolling down past 355
 * pixels shows a title bar. Tapping an item logs a tracking event for the first eight positions
 * and opens GiftDetailAct with the goods id and position. A LoginSuccessEvent calls onRefresh.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.VipGoodsMultipleItem
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ui.adapter.VipGoodsAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.AdJustUtils
import app.sytadex.shop.utils.GAUtils
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.vm.VipViewModel
import app.sytadex.shop.ext.checkSingleClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * VIP赠品
 */
class VipGoodAct : ListAct<VipViewModel, VipGoodsMultipleItem>() {
    override fun getMLayoutRes() = R.layout.act_vip_good

    override fun getAdapter(): BaseQuickAdapter<VipGoodsMultipleItem, BaseViewHolder> {
        return VipGoodsAdapter(null)
    }

    override fun dataObserver() {
        mViewModel.mVipRewardGiftLiveData.observe(this, Observer {
            it?.run {
                this.data?.run {
                    // A null response or null data list leaves the list as it is; type 0 is the
                    // only item type built here.
                    loadListData(this.map { VipGoodsMultipleItem(0, it) })
                }
            }
        })
    }

    override fun initLogic() {
        mViewModel.getVipRewardGoods(mPage)
    }

    private var mIvHeadNavBack: ImageView ?= null
    override fun initHeaderView(pHeaderView: View) {
        mIvHeadNavBack = pHeaderView.findViewById(R.id.mIvHeadNavBack)
        mIvHeadNavBack?.setOnClickListener { onBackPressed() }
    }

    //处理边距
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Spacing comes from the dp_12 dimension, cut to whole pixels.
        val margin = resources.getDimension(R.dimen.dp_12).toInt()
        val itemDecoration = SpaceItemDecoration(margin, 1, true, 1)
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(itemDecoration)

        return GridLayoutManager(this, 2)
    }

    override fun getHeaderView() = R.layout.head_vip_goods

    override fun hasHeader() = true

    override fun setEventListeners() {
        findViewById<ImageView>(R.id.mIvBack).setOnClickListener { finish() }

        findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener(){

            // Adds up dy since the listener was attached, so it holds the total vertical offset;
            // scrolling back up lowers it and hides the title once it is 355 or less.
            var smothY: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                smothY += dy
                if (smothY > 355){
                    findViewById<ConstraintLayout>(R.id.mConTitle).visibility = View.VISIBLE
                }else{
                    findViewById<ConstraintLayout>(R.id.mConTitle).visibility = View.GONE
                }
            }

        })

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                trackBuyEvent(position)
                // The same position goes to trackBuyEvent and out as goods_index.
                var bean = adapter.getItem(position) as VipGoodsMultipleItem
                startActivity<GiftDetailAct>(
                    "goods_id" to bean.bean.id,"goods_index" to position)
            }
        }
    }

    // 只有前8个位置有对应的购买埋点事件
    fun trackBuyEvent(position: Int){
        // Positions 0 to 7 pick the entry at that index in both event lists; a negative position
        // or one of 8 or more logs nothing.
        if (position > -1 && position < 8) {
            AdJustUtils.setAdEvent(AdJustUtils.adBuyEvent.get(position))
            GAUtils.setAdEvent(GAUtils.gaBuyEvent.get(position))
        }
    }

    /**
     * Handled on the main thread, and only while this activity is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        onRefresh()
    }
}
