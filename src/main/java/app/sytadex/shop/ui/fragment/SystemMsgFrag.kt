/*
 * Lists system messages page by page, five per request. Each message is wrapped with its notice
 * type so the adapter can choose a view per type, and a no-messages picture and hint fill the
 * empty view.
 */
package app.sytadex.shop.ui.fragment

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sytadex.shop.R
import app.sytadex.shop.bean.NotifyMultipleItem
import app.sytadex.shop.ui.adapter.NotifyAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.NotifyViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder


class SystemMsgFrag : ListFrag<NotifyViewModel, NotifyMultipleItem>() {

    override fun getAdapter(): BaseQuickAdapter<NotifyMultipleItem, BaseViewHolder>? {
        return NotifyAdapter(null)
    }

    override fun dataObserver() {
        mViewModel.mMessageLiveData.observe(this) {
            it ?: return@observe
            val list = it.data ?: return@observe
            // Every message becomes a NotifyMultipleItem keyed by its notice_type, keeping the
            // order in which the list arrived.
            val multipleList = list.map { bean ->
                NotifyMultipleItem(bean.notice_type, bean)
            }
            loadListData(multipleList)
        }
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemChildClickListener { _, _, _ -> }
    }

    override fun initLogic() {
        // view!! needs the fragment view to exist. The line colour is painted behind the list
        // items.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
            .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.line_color))
        mViewModel.getMessages(mPage, 5)
    }

    override fun initEmptyData() {
        // Without an empty view there is nothing to customise, so the method stops before touching
        // any view.
        mEmptyView ?: return
        // The refresh layout turns white behind the empty state, unlike the line colour given to
        // the list.
        view!!.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
            .setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.white))
        mEmptyView!!.findViewById<ImageView>(R.id.mIvNetErr).setImageResource(R.mipmap.ic_no_msg)
        mEmptyView!!.findViewById<TextView>(R.id.mTvTip).setText(R.string.hint_no_msg)
    }
}
