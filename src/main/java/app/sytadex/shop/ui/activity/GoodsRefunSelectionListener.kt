/*
 * Handles the choice made in the refund dialog by opening a screen for a result. The goods and
 * address beans are read from the activity through the factory's act.
 */
package app.sytadex.shop.ui.activity

import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.utils.ActResConst

internal class GoodsRefunSelectionListener(private val factory: GoodsRefunDialogFactory) : (Int) -> Unit {
    override fun invoke(type: Int) {
        // Choice 0 opens ExchangeGoodsAct and choice 1 opens ApplyRefundAct. Any other value does
        // nothing.
        when (type) {
            0 -> {
                // Both screens use request code REQUEST_REFUND_OR_RETURN, so results come back under one code.
                factory.act.startActivityForResult<ExchangeGoodsAct>(
                    ActResConst.REQUEST_REFUND_OR_RETURN,
                    "order_info" to factory.act.goodsBean,
                    "address_info" to factory.act.addressBean
                )
            }
            // The refund screen gets "type" = 1 and the goods bean, with no address.
            1 -> {
                // 退款
                factory.act.startActivityForResult<ApplyRefundAct>(
                    ActResConst.REQUEST_REFUND_OR_RETURN,
                    "type" to 1, "order_info" to factory.act.goodsBean
                )
            }
        }
    }
}
