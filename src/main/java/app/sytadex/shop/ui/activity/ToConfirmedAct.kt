/*
 * Shows a paged list of pending earnings grouped by month and lets the user select entries and
 * confirm them together. Each page from mFlowList goes through loadList, which flattens the month
 * groups into items, marks the first item of each month as a header and the last as the end of its
 * group. After a confirm, mFlowConfirm triggers a reload from page 0. Selection lives in each
 * Item's isSelect, and mTvAll shows whether every item is selected.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.Item
import app.sytadex.shop.bean.MoneyBean
import app.sytadex.shop.bean.MoneyDetailType
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.ToConfirmedAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.UserViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.act_toconfirmed.*

import java.util.LinkedList

/**
 * 待确认收益页面
 */
class ToConfirmedAct : ListAct<UserViewModel, Item>() {
   var list = LinkedList<MoneyDetailType>()
   /**
    * Month of the last group processed, kept across pages so that a month split between two pages
    * is joined.
    */
   var oldMonth = ""

    override fun getMLayoutRes(): Int? = R.layout.act_toconfirmed

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.to_be_confirmed)
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

    }

    override fun getAdapter(): BaseQuickAdapter<Item, BaseViewHolder>? {
        return ToConfirmedAdapter()
    }

    override fun dataObserver() {
        mViewModel.mFlowList.observe(this, Observer {
            it?.data?.apply {
                val isLoad = isLoadState
                // With isLoadState 1 the select-all flag is always cleared; otherwise it is
                // cleared only when the page brings items.
                if (isLoad == 1) {
                    mTvAll.isSelected = false
                } else {
                    if (isNotEmpty())
                        mTvAll.isSelected = false
                }
                loadList(this)

            }
        })
        mViewModel.mFlowConfirm.observe(this, Observer {
            mTvAll.isSelected = false
            mPage = 0
            initLogic()
        })
    }

    private fun loadList(it: List<MoneyBean>) {
        val arrayList = LinkedList<Item>()
        it.forEach {
            // When isLoadState is 2 and the month matches the previous page's last month, these
            // items continue that group. They get no new header, and the item that ended it before
            // loses isEnds.
            if (oldMonth == it.month && isLoadState == 2) {

                arrayList.addAll(it.items)
                if (mAdapter?.data?.size!! > 0) {
                    mAdapter?.data!![mAdapter?.data!!.size - 1].isEnds = false
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                oldMonth = it.month
                arrayList.addAll(it.items)
                // The first item of a new month carries the header and that month's income and
                // expenditure totals.
                val item = it.items.first
                item.isHeader = true
                item.expenditure = it.expenditure
                item.income = it.income
                item.month = it.month
                if (it.items.size == 1) {//只有一条item
                    item.isSingle = true
                }
            }
            // Runs after each month, so the last item of every group ends it. Months A with three
            // items and B with one give A1 as header, A3 as end, and B1 as header, single and end.
            arrayList.last.isEnds = true
        }
        loadListData(arrayList)
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }


        mAdapter?.setOnItemClickListener { adapter, view, position ->
            checkSingleClick(view) {
                val item = adapter.getItem(position) as Item
                item.isSelect = !item.isSelect

                adapter.notifyDataSetChanged()
                mTvAll.isSelected = (adapter as ToConfirmedAdapter).data.all { it.isSelect }
            }
        }

        mTvAll.setOnClickListener { v ->
            checkSingleClick(v) {
                // Select-all toggles only when the list has items, then copies its new state to
                // every item.
                if (mAdapter != null && mAdapter?.data?.size!! > 0) {
                    mTvAll.isSelected = !mTvAll.isSelected
                    mAdapter?.data?.forEach { it ->
                        it.isSelect = mTvAll.isSelected
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }

        mTvConfirm.setOnClickListener { v ->
            checkSingleClick(v) {
                // Selected ids are joined with commas, so ids 5 and 9 become "5,9". Nothing is
                // sent when none are selected.
                val list = mAdapter!!.data.filter { it.isSelect }.map { it.id }
                if (list.isNotEmpty()) {
                    mViewModel.manyConfirm(list.joinToString(","))
                }
            }
        }

    }

    override fun initLogic() {
        // mPage is set back to 0 by the confirm observer before this runs, so that reload starts
        // from the first page.
        mViewModel.getFlowList(mPage)
    }


}
