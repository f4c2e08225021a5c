/*
 * Shows the consignment list of goods. Users can select items, see the total price and count of
 * what they selected, delete selected items, and switch the footer between pay and edit modes.
 * Results from the view model's sale-goods LiveData go through loadListData and then
 * setTotalPrice. A removal result triggers onRefresh and posts UpdateSaleSumEvent, the same event
 * type this activity handles in updateLiveAttrEvent. Selection state is stored only in each
 * CartGoodsBean's is_select flag, which the item checkboxes, the select-all button and the totals
 * all read and write.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CartGoodsBean
import app.sytadex.shop.event.UpdateSaleSumEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.SaleGoodsAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.CartViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxDataTool

import kotlinx.android.synthetic.main.act_sale_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.setTextColor

/**
 * 类描述：寄售车
 */
class SaleListAct : ListAct<CartViewModel, CartGoodsBean>() {

    override fun getAdapter(): BaseQuickAdapter<CartGoodsBean, BaseViewHolder>? {
        return SaleGoodsAdapter()
    }

    override fun getMLayoutRes(): Int = R.layout.act_sale_list


    override fun dataObserver() {
        mViewModel.mGetSaleGoodsListLiveData.observe(this, Observer {
            it?.data?.let {
                loadListData(it)
                setTotalPrice()
                // The bottom bar is hidden only when isLoadState is 1 and the returned list is
                // empty; in every other case it is shown.
                if (isLoadState == 1 && it.isEmpty()) {
                    mLLBottom.visibility = View.GONE
                } else {
                    mLLBottom.visibility = View.VISIBLE
                }
            }
        })
        mViewModel.mRemoveSaleListData.observe(this, Observer {
            onRefresh()
            EventBus.getDefault().post(UpdateSaleSumEvent())
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mTvNavTitle?.text = getString(R.string.sale_list)
        mTvNavNext?.text = getString(R.string.edit)
        mTvNavNext?.setTextColor(ContextCompat.getColor(this, R.color.text_pink))
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        onClickTvNextEvent {
            // The button label doubles as the mode flag: if it reads "edit", tapping switches to
            // the done label and the edit footer, and otherwise switches back.
            if (getString(R.string.edit) == mTvNavNext?.text) {
                mTvNavNext?.text = getString(R.string.done)
                mLlToPay.visibility = View.GONE
                mLlEdit.visibility = View.VISIBLE
            } else {
                mTvNavNext?.text = getString(R.string.edit)
                mLlToPay.visibility = View.VISIBLE
                mLlEdit.visibility = View.GONE
            }
        }
        mTvAll.setOnClickListener {
            // The toast appears only when adapter data exists and is empty; null data skips the
            // toast and still flips the selection.
            if (mAdapter?.data != null && mAdapter?.data!!.size <= 0) {
                Toast.makeText(this, R.string.hint_add_goods_first, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Select-all flips its own state first, then copies that new state onto every item.
            mTvAll.isSelected = !mTvAll.isSelected
            mAdapter?.data?.let { pList ->
                pList.forEach {
                    it.is_select = mTvAll.isSelected
                }
            }
            mAdapter?.notifyDataSetChanged()
            setTotalPrice()
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, pPos ->
            view.checkSingleClick {
                val data = adapter.getItem(pPos) as CartGoodsBean
                when (view.id) {
                    R.id.mIvCheck -> {
                        data.is_select = !data.is_select

                        mAdapter?.notifyDataSetChanged()
                        // Select-all is recomputed after each single toggle, so unchecking one of
                        // three selected items turns it off.
                        mAdapter?.data?.let { pList ->
                            mTvAll.isSelected = pList.all { it.is_select }
                        }
                        setTotalPrice()
                    }
                }
            }
        }
        mTvDelete.setOnClickListener {
            it.checkSingleClick {
                // Selected item ids are sent as one comma-joined string, for example ids 4 and 9
                // become "4,9"; nothing is sent when none is selected.
                mAdapter?.data?.filter { it.is_select }?.map { it.id }?.let { pIds: List<Int> ->
                    if (pIds.isNotEmpty()) mViewModel.removeSaleList(pIds.joinToString(","))
                }
            }

        }
        mTvPay.setOnClickListener {
            // This collects item_id rather than id, and shows a hint when nothing is selected.
            val lIds: List<Int>? = mAdapter?.data?.filter { it.is_select }?.map { it.item_id }
            if (lIds == null || lIds.isEmpty()) {
                Toast.makeText(this, R.string.hint_select_goods, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
        }
    }


    override fun initLogic() {
        mViewModel.getSaleGoodsList("normal", mPage)
    }

    //设置总价
    fun setTotalPrice() {
        var lPrice = 0.0
        var lSum = 0
        mAdapter?.data?.let { pList: MutableList<CartGoodsBean> ->
            pList.forEach {
                if (it.is_select) {
                    // Each selected line adds amount times unit price, for example amount 2 at
                    // price 12.5 adds 25.0 to the price and 2 to the count.
                    lPrice += it.amount * it.my_price.toDouble()
                    lSum += it.amount
                }
            }
        }
        mTvPayPrice.text =
                "${MyApp.mCountryCoin} ${RxDataTool.getRoundUp(lPrice, 2)}"
        mTvPay.text = getString(R.string.to_pay) + "($lSum)"

        mAdapter?.data?.let { pList: MutableList<CartGoodsBean> ->
            if (pList.isNotEmpty()) {
                // The empty-list branch is needed because all() on an empty list returns true,
                // which would wrongly mark select-all as on.
                mTvAll.isSelected = pList.all { it.is_select }
            } else {
                mTvAll.isSelected = false
            }
        }
    }

    /**
     * 刷新寄售列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLiveAttrEvent(pEvent: UpdateSaleSumEvent) {
        // Runs on the main thread and reloads the list through onRefresh.
        onRefresh()
    }
}
