/*
 * Shows the coin transaction history grouped by month across pages. Each ScoreFlowsBean holds one
 * month and its items, and loadList flattens them into one item list. The first item of a month is
 * tagged with the month and marked as the header, and the month's last item is marked isEnds.
 * oldMonth carries over between pages. This lets a month split across two pages continue without a
 * second header.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.View

import app.sytadex.shop.R
import app.sytadex.shop.bean.ScoreFlowsBean
import app.sytadex.shop.ui.adapter.CoinFlowAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.SignInViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.LinkedList

/**
 * @Description 金币流水
 */
class CoinFlowAct : ListAct<SignInViewModel, ScoreFlowsBean.Item>() {

    //上一月
    private var oldMonth = ""

    override fun getAdapter(): BaseQuickAdapter<ScoreFlowsBean.Item, BaseViewHolder>? = CoinFlowAdapter()

    override fun dataObserver() {
        mViewModel.mGetScoreFlowsLiveData.observe(this) {
            it?.data?.apply {
                loadList(this)
            }
        }
    }

    /**
     * Every month group is expected to have at least one item, because first() and last() throw on
     * an empty list.
     */
    private fun loadList(list: List<ScoreFlowsBean>) {
        val itemList = LinkedList<ScoreFlowsBean.Item>()
        list.forEach {
            // The merge happens only when isLoadState() is 2. For example, if page 1 ends in month
            // M and page 2 starts with M, page 2's items join M with no new header.
            if (oldMonth == it.month && isLoadState() == 2) {
                itemList.addAll(it.items)
                val size = mAdapter?.data!!.size
                if (size > 0) {
                    // The item that previously ended the month is no longer last, so its end flag
                    // is cleared and the adapter redraws.
                    mAdapter?.data!![size - 1].isEnds = false
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                oldMonth = it.month
                itemList.addAll(it.items)
                it.items.first().apply {
                    month = it.month
                    isHeader = true
                    // isSingle counts only the items in this page's group for that month.
                    if (it.items.size == 1) isSingle = true
                }
            }
            // This marks the current group's last item as the end of the month, and a later page
            // may clear it again.
            itemList.last().isEnds = true
        }
        loadListData(itemList)
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
    }

    override fun initLogic() {
        mViewModel.getScoreFlows(mPage)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.coin_title)
        mTvNavBack?.visibility = View.VISIBLE
    }
}
