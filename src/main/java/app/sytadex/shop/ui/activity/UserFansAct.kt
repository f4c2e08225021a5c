/*
 * Shows a user's fan contribution list. initLogic requests a page of fans for the user id passed
 * in the intent. dataObserver turns each response into LiveFanMultipleItem entries and hands them
 * to loadListData. initEmptyData styles the placeholder shown when there is nothing to list.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sytadex.shop.R
import app.sytadex.shop.bean.LiveFanMultipleItem
import app.sytadex.shop.ui.adapter.AnchorFanAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.UserViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 用户主播粉丝贡献榜
 */
class UserFansAct : ListAct<UserViewModel, LiveFanMultipleItem>() {

    override fun getAdapter(): BaseQuickAdapter<LiveFanMultipleItem, BaseViewHolder>? {
        return AnchorFanAdapter(null)
    }

    override fun dataObserver() {
        // A null response or null data is ignored and leaves the list unchanged.
        mViewModel.mAnchorFansData.observe(this, Observer { response ->
            response?.data?.let{
                // 首次加载时前三名使用类型0，其余使用类型1
                val list = if (isLoadState == 1) {
                    // The position comes from indexOf, so an entry equal to an earlier one takes
                    // that earlier position. For five fans, the types are 0,0,0,1,1.
                    it.map {fan ->
                        LiveFanMultipleItem(if (it.indexOf(fan) < 3) 0 else 1, fan)
                    }
                } else {
                    // When isLoadState is anything other than 1, every entry uses type 1.
                    it.map { fan -> LiveFanMultipleItem(1, fan) }
                }
                loadListData(list)
            }
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent{
            finish()
        }
    }

    /**
     * 空布局
     */
    override fun initEmptyData() {
        mEmptyView?.apply {
            //设置刷新背景为白色
            this@UserFansAct.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
                .setBackgroundColor(ContextCompat.getColor(this@UserFansAct, android.R.color.white))
            // Inside apply, findViewById searches mEmptyView.
            findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.ic_no_publish)
            findViewById<TextView>(R.id.tvMessage).setText(R.string.hint_no_reward)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mTvNavTitle?.text = getText(R.string.fan_contribution)
    }

    override fun initLogic() {
        // No request is sent without the extra; a null value also returns without a request.
        if (intent.run { hasExtra(USER_ID) }){
            val userId = intent.getStringExtra(USER_ID) ?: return
            mViewModel.getUserFans(mPage, userId)
        }
    }
    companion object {
        const val USER_ID = "user_id"
    }
}
