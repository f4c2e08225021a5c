/*
 * Shows the list of followed users and lets the user cancel a follow. Page data arrives through
 * mUserFansData and is passed to loadListData. Tapping mTvDelete on a row calls cancelAttention,
 * and its response calls onRefresh so the list is requested again.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sytadex.shop.R
import app.sytadex.shop.bean.LiveFan
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.adapter.ConcernAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.UserViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 描述　: 关注
 */
class MyConcernAct : ListAct<UserViewModel, LiveFan>() {

    /**
     * Row last tapped in a child view; it is set before cancelAttention so the id is read from it.
     */
    private var selectBean: LiveFan? = null
    override fun getAdapter(): BaseQuickAdapter<LiveFan, BaseViewHolder>? = ConcernAdapter()

    override fun dataObserver() {
        mViewModel.mUserFansData.observe(this, Observer<BaseResponse<List<LiveFan>>> {
            // A response with null data is ignored, so the list keeps its previous contents.
            it?.data?.let { result -> loadListData(result) }
        })

        mViewModel.mCancelAttentionData.observe(this, Observer<BaseResponse<String>> {
            // Runs on every cancel response, whatever its content or data.
            onRefresh()
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.my_concern_title)
        findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, index ->
            view.checkSingleClick {
                selectBean = adapter.getItem(index) as LiveFan
                when (view.id) {
                    //关注
                    R.id.mTvDelete -> mViewModel.cancelAttention(selectBean!!.id)
                }
            }
        }

        mAdapter?.setOnItemClickListener { adapter, view, index ->
            view.checkSingleClick {
                val bean = adapter.getItem(index) as LiveFan
            }
        }
    }

    /**
     * Ignores the requested type and always passes 3 to the base implementation.
     */
    override fun getEmptyView(type: Int): View? = super.getEmptyView(3)

    override fun initLogic() {
        // Requests the page held in mPage; the results reach the mUserFansData observer.
        mViewModel.getUserConcern(mPage)
    }
}
