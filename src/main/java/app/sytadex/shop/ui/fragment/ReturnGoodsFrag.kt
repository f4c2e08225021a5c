/*
 * Lists after-sale return orders page by page and opens a detail screen chosen by each item's
 * status. refreshData requests mPage from OrderViewModel, onResume reloads through onRefresh, and
 * the return-list LiveData feeds loadListData. That LiveData is observed with viewLifecycleOwner,
 * so the observer is dropped when the view is destroyed.
 */
package app.sytadex.shop.ui.fragment

import app.sytadex.shop.bean.ReturnBean
import app.sytadex.shop.ui.activity.RefundDetailAct
import app.sytadex.shop.ui.activity.ReturnDetailAct
import app.sytadex.shop.ui.adapter.ReturnGoodsAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.OrderViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.startActivity

class ReturnGoodsFrag : ListFrag<OrderViewModel, ReturnBean>() {

    override fun getAdapter(): BaseQuickAdapter<ReturnBean, BaseViewHolder>? = ReturnGoodsAdapter()

    override fun refreshData() {
        mViewModel.getReturnOrderListV2(mPage)
    }

    override fun onResume() {
        super.onResume()
        // Reloading from the first page on every resume shows status changes made on the detail
        // screens once the user comes back.
        onRefresh()
    }

    /**
     * Left empty because the first load comes from onRefresh in onResume.
     */
    override fun initLogic() {

    }

    override fun dataObserver() {
        mViewModel.mGetReturnOrderListLivaData.observe(viewLifecycleOwner) {
            loadListData(it.data)
        }
    }

    override fun setEventListeners() {
        //商品售后List列表中item点击处理
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ReturnBean

            // Refused returns and refused exchanges open nothing, and both refund statuses open
            // RefundDetailAct. Any other status opens ReturnDetailAct, and every screen receives
            // the item id as order_item_id.
            when (item.status) {
                //退货申请已拒绝，不可继续申请退货
                "return_refused" -> {
                    return@setOnItemClickListener
                }

                //需退款
                "refund_required" -> {
                    requireActivity().startActivity<RefundDetailAct>("order_item_id" to item.id)

                }

                //申请退款
                "refund" -> {
                    requireActivity().startActivity<RefundDetailAct>("order_item_id" to item.id)

                }

                "exchange_refused" -> {
                    //退换货被拒绝，不可继续申请换货
                    return@setOnItemClickListener
                }
                else -> {
                    // 商品退货售后详情
                    requireActivity().startActivity<ReturnDetailAct>("order_item_id" to item.id)
                }
            }

        }
    }


}
