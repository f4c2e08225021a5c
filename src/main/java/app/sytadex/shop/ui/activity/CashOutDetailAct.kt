/*
 * Shows the user's withdrawal history as a paged list grouped by month. initLogic asks the view
 * model for page mPage, and loadList flattens each result into CashItem rows. The first row of a
 * month is marked as its header and the last as its end, then the rows go to ListAct.loadListData.
 * oldMonth carries the last month seen across pages, so a month split over two pages is not given
 * a second header.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import app.sytadex.shop.R
import app.sytadex.shop.bean.CashItem
import app.sytadex.shop.bean.CashOutDetail
import app.sytadex.shop.ui.adapter.CashOutDetailAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.MoneyDetailViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.LinkedList

class CashOutDetailAct : ListAct<MoneyDetailViewModel, CashItem>() {

    var oldMonth = ""

    override fun initLogic() {
        mViewModel.getWithdrawsList(mPage)
    }

    override fun getAdapter(): BaseQuickAdapter<CashItem, BaseViewHolder>? = CashOutDetailAdapter()

    override fun dataObserver() {
        mViewModel.mCashOutDetail.observe(this) {
            loadList(it?.data ?: return@observe)
        }
    }

    private fun loadList(list: List<CashOutDetail>) {
        val dataList = LinkedList<CashItem>()
        list.forEach {
            if (oldMonth == it.month && isLoadState == 2) {
                // Same month continues on the next page: the previous last item is no longer the end
                dataList.addAll(it.items)
                mAdapter?.data!!.also { list ->
                    val lastIndex = list.size - 1
                    if (lastIndex >= 0) {
                        list[lastIndex].isEnds = false
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            } else {
                oldMonth = it.month
                dataList.addAll(it.items)
                val first = it.items.first()
                first.isHeader = true
                first.month = it.month
                if (it.items.size == 1) {
                    first.isSingle = true
                }
            }
            // After each month, the last row built so far is marked as the end of its group. For
            // example, months A (3 items) then B (1 item) give A1 as header, A3 as end, and B1 as
            // header, single and end.
            dataList.last.isEnds = true
        }
        loadListData(dataList)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.cash_out_detail)
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
    }

}
