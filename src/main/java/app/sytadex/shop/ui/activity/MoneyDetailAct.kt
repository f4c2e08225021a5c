/*
 * Shows a paged list of money records grouped by month, filtered by a type picked from a popup
 * anchored to tvAllType. Requests go through MoneyDetailViewModel, and four LiveData observers
 * feed results back: month groups are flattened into rows with header and end flags, type lists
 * fill the popup, confirm results mark a row and order details expand a row. oldMonth, confirmedId
 * and nowClickIndex carry state from one page or click to the asynchronous result that follows it.
 * The chosen filter lives in tvAllType's tag and is read on every list request.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.Item
import app.sytadex.shop.bean.MoneyBean
import app.sytadex.shop.bean.MoneyDetailType
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.MoneyDetailAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.MoneyDetailViewModel
import app.sytadex.shop.widget.MoneyDetailTypeDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.act_moneydetail.*

import java.util.LinkedList

class MoneyDetailAct : ListAct<MoneyDetailViewModel, Item>() {

    override fun getMLayoutRes(): Int? = R.layout.act_moneydetail

    override fun initLogic() {
        // Before any type is chosen the tag is null, so an empty filter is sent, the same name the
        // "all" entry carries.
        mViewModel.getDetailList(mPage, if (tvAllType.tag == null) "" else tvAllType.tag.toString())
    }

    override fun getAdapter(): BaseQuickAdapter<Item, BaseViewHolder>? {
        return MoneyDetailAdapter()
    }

    override fun dataObserver() {
        mViewModel.mMoneyBean.observe(this, Observer {
            it?.data?.let { list ->
                loadList(list)
            }
        })
        mViewModel.mMoneyDetailType.observe(this, Observer {
            it?.data?.let {
                // An "all" entry with an empty name is put first so the popup always offers the
                // unfiltered choice; the tag is set to match it.
                val type = MoneyDetailType(resources.getString(R.string.all_type), "")
                tvAllType.tag = ""
                it.addFirst(type)
                // list is only filled from here, and tvAllType requests types only while list is
                // empty, so types are fetched once per screen.
                list.addAll(it)
                popShow()
            }
        })
        mViewModel.mConfirmLiveData.observe(this, Observer {
            // The result is matched to a row by the position saved in confirmedId when its confirm
            // view was tapped.
            mAdapter?.getItem(confirmedId)?.state = "confirmed"
            mAdapter?.notifyItemChanged(confirmedId)
        })

        mViewModel.mMoneyOrderDetail.observe(this, Observer {
            it?.let {
                // The fetched detail is cached on the row, so later taps on the same row only
                // toggle isShowDetail without a new request.
                mAdapter!!.data[nowClickIndex].detail = it.data
                mAdapter!!.data[nowClickIndex].isShowDetail = true
                mAdapter?.notifyItemChanged(nowClickIndex)
            }
        })
    }

    /**
     * Month of the last header emitted; cleared when the filter changes so the refreshed first
     * page starts with a header again.
     */
    var oldMonth = ""
    var confirmedId = -1
    var nowClickIndex = -1

    /**
     * Each month group is appended whole. A new month's first row becomes its header, carrying the
     * month totals. Each group's last row is flagged isEnds. Example: groups Jan [a, b] and Feb
     * [c] give a (header), b (end), c (header, single, end).
     */
    private fun loadList(bean: List<MoneyBean>) {
        val list = LinkedList<Item>()
        for (items in bean) {
            // a loaded page continuing the month already shown gets no new header
            if (oldMonth == items.month && isLoadState() == 2) {
                list.addAll(items.items)
                if (mAdapter!!.data.size > 0) {
                    // The row already shown last loses its end flag because its month continues
                    // into this page.
                    mAdapter!!.data[mAdapter!!.data.size - 1].isEnds = false
                    mAdapter!!.notifyDataSetChanged()
                }
            } else {
                oldMonth = items.month
                list.addAll(items.items)
                val item = items.items.first
                item.isHeader = true
                item.expenditure = items.expenditure
                item.income = items.income
                item.month = items.month

                if (items.items.size == 1) {
                    item.isSingle = true
                }
            }
            // list.last is the last row just added, so it closes the current group.
            list.last.isEnds = true
        }
        loadListData(list)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.credit_details)

    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            // The back arrow first closes an open popup; only when none is showing does it finish
            // the screen.
            if (!closePop()) finish()
        }
        tvAllType.setOnClickListener {
            if (list.size > 0) {
                popShow()
            } else {
                mViewModel.getFlowType()
            }
        }

        mAdapter?.setOnItemChildClickListener { _, view, position ->
            checkSingleClick(view) {
                // The expand view fetches detail once per row; any other child view confirms the
                // row.
                if (view.id == R.id.mTvAddAll) {
                    val item =
                        mAdapter?.data!![position]
                    nowClickIndex = position
                    if (item.detail == null) {
                        mViewModel.getMoneyOrderDetail(item.id)
                    } else {
                        item.isShowDetail = !item.isShowDetail
                        mAdapter?.notifyItemChanged(position)
                    }
                } else {
                    confirmedId = position
                    val item =
                        mAdapter?.data!![position]
                    mViewModel.confirmItem(item.id.toString())
                }
            }
        }
    }

    var popWindow: MoneyDetailTypeDialog.Builder? = null
    var list: LinkedList<MoneyDetailType> = LinkedList()
    /**
     * Builds the dialog on first use only. A second call while it is showing closes it instead, so
     * the type label toggles the popup.
     */
    private fun popShow() {
        if (popWindow == null) {
            popWindow = MoneyDetailTypeDialog.Builder()
                .init(this, tvAllType, list)
                .setCancelAble(false)
            popWindow?.setMoneyClick(object :
                MoneyDetailTypeDialog.Builder.Click {
                override fun popItemClick(position: Int) {
                    // The header state is reset before refreshing, so the new list does not merge
                    // with the old last month.
                    oldMonth = ""
                    tvAllType.text = list[position].display
                    tvAllType.tag = list[position].name
                    onRefresh()
                }


                override fun popDismiss() {
                    mLineTans.visibility = View.GONE
                    changeState(false)
                }

            })
        }
        if (closePop()) return
        popWindow?.dialogShow()
        changeState(true)
        mLineTans.visibility = View.VISIBLE
    }

    /**
     * Returns true only when a showing popup was closed, which lets callers decide whether to go
     * on to exit.
     */
    private fun closePop(): Boolean {
        if (popWindow != null) {
            if (popWindow!!.isShow()) {
                popWindow!!.closePop()
                changeState(false)
                mLineTans.visibility = View.GONE
                return true
            }
        }
        return false
    }

    private fun changeState(isShow: Boolean) {
        if (isShow) {
            val img = ContextCompat.getDrawable(this, R.drawable.ic_select_top)!!
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            img.setBounds(0, 0, img.minimumWidth, img.minimumHeight)
            tvAllType.setCompoundDrawables(null, null, img, null)
        } else {
            val img = ContextCompat.getDrawable(this, R.drawable.ic_select_down)!!
            img.setBounds(0, 0, img.minimumWidth, img.minimumHeight)
            tvAllType.setCompoundDrawables(null, null, img, null)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key closes the popup instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && closePop()) {
            closePop()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
