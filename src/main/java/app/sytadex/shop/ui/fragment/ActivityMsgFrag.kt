/*
 * Shows messages in a paged list. initLogic asks NotifyViewModel for the current page. The
 * LiveData observer wraps each returned record in a NotifyMultipleItem together with its
 * notice_type and passes the list to ListFrag's loadListData for NotifyAdapter. The list
 * background and the empty state are coloured differently, and the empty view shows a no-message
 * image and hint.
 */
package app.sytadex.shop.ui.fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sytadex.shop.R
import app.sytadex.shop.bean.NotifyMultipleItem
import app.sytadex.shop.ui.adapter.NotifyAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.NotifyViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ActivityMsgFrag : ListFrag<NotifyViewModel, NotifyMultipleItem>() {

    /**
     *  获取适配器
     */
    override fun getAdapter(): BaseQuickAdapter<NotifyMultipleItem, BaseViewHolder>? = NotifyAdapter(null)


    /**
     * LiveData数据观察
     */
    override fun dataObserver() {
        mViewModel.mMessageLiveData.observe(this, Observer {
            // A null response or a null data list is ignored, so nothing is loaded for that
            // emission.
            it?.data?.let { d ->
                val data = d.map { d -> NotifyMultipleItem(d.notice_type, d) }
                loadListData(data)
            }
        })
    }

    /**
     * 设置点击事件监听
     */
    override fun setEventListeners() {
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->

        }
    }

    /**
     * 逻辑初始化
     */
    override fun initLogic() {
        // view!! throws unless the fragment's view already exists when this runs.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.line_color))
        mViewModel.getMessages(mPage, 4)
    }

    /**
     * 空布局数据
     */
    override fun initEmptyData() {
        mEmptyView?.apply {
            // Qualified this reaches the fragment's own view, because inside apply an unqualified
            // findViewById would search mEmptyView.
            this@ActivityMsgFrag.view!!.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.white))
            // These lookups resolve against mEmptyView, the receiver of apply.
            findViewById<ImageView>(R.id.ivEmpView).setImageResource(R.mipmap.ic_no_msg)
            findViewById<TextView>(R.id.mTvEmpMsg).setText(R.string.hint_no_msg)
        }
    }
}
