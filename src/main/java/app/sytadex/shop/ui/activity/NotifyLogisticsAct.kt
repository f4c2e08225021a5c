/*
 * Shows a paged list of logistics notices, built like the like screen: initLogic requests page
 * mPage with type 3, and dataObserver maps each Notice to a NotifyMultipleItem by notice_type
 * before passing the list to loadListData. Tapping any item opens GoodsOrderDetailAct for that
 * notice's order. Leaving by the back arrow or system back posts UpdateMessageEvent and finishes.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sytadex.shop.R
import app.sytadex.shop.bean.NotifyMultipleItem
import app.sytadex.shop.event.UpdateMessageEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.NotifyAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.NotifyViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class NotifyLogisticsAct : ListAct<NotifyViewModel, NotifyMultipleItem>() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.logistics)
        // initLogic later sets line_color on the same RecyclerView, so the colour that shows
        // depends on which of the two hooks runs last.
        findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color))

    }

    override fun getAdapter(): BaseQuickAdapter<NotifyMultipleItem, BaseViewHolder>? {
        return NotifyAdapter(null)
    }

    override fun dataObserver() {
        mViewModel.mMessageLiveData.observe(this, Observer {
            // A null response or null data skips loadListData entirely, but an empty list is still
            // delivered.
            val list = it?.data?.map { notice -> NotifyMultipleItem(notice.notice_type, notice) }
            if (list != null) {
                loadListData(list)
            }
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { onBackPressed() }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            checkSingleClick(view) {
                // The cast relies on getAdapter returning a NotifyAdapter of NotifyMultipleItem.
                val data = adapter.getItem(position) as NotifyMultipleItem
                val item = data.bean
                // There is no type check here, so every tapped notice is treated as order-related
                // and its order id is sent as order_id.
                startActivity<GoodsOrderDetailAct>("order_id" to item.order.id)
            }
        }

    }

    override fun onBackPressed() {
        EventBus.getDefault().post(UpdateMessageEvent())
        finish()
    }

    override fun initLogic() {
        findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(ContextCompat.getColor(this, R.color.line_color))
        // The value 3 is what sets this request apart from the like screen's 2.
        mViewModel.getMessages(mPage, 3)
    }

    override fun initEmptyData() {
        mEmptyView?.apply {
            // The qualified this targets the activity's refresh layout, because inside apply
            // findViewById would search the empty view.
            this@NotifyLogisticsAct.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
                .setBackgroundColor(ContextCompat.getColor(this@NotifyLogisticsAct, android.R.color.white))
            findViewById<ImageView>(R.id.mEmptyImg).setImageResource(R.mipmap.ic_no_msg)
            findViewById<TextView>(R.id.mEmptyHintTv).setText(R.string.hint_no_msg)
        }

    }


}
