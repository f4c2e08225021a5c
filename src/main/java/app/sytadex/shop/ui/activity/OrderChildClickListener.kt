/*
 * Routes child-view clicks in the order item list to the activity. Only the refund-or-return view
 * is handled, and the tapped OrderItem is passed to gotoRefundOrReturn.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import app.sytadex.shop.R
import app.sytadex.shop.bean.OrderBean
import app.sytadex.shop.ext.checkSingleClick
import com.chad.library.adapter.base.BaseQuickAdapter

class OrderChildClickListener(private val act: GoodsOrderDetailAct):BaseQuickAdapter.OnItemChildClickListener{
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        view.checkSingleClick {
            // The cast assumes each adapter item is an OrderBean.OrderItem.
            val item = adapter.getItem(position) as OrderBean.OrderItem
            // Clicks on any other child view id are ignored.
            when (view.id) {
                R.id.mTvRefundOrReturn -> {
                    //退款退货
                    act.gotoRefundOrReturn(item)
                }
            }
        }
    }

}
