package app.sytadex.shop.ui.activity

import org.jetbrains.anko.startActivityForResult

internal class GoodsRefunSelectionListener(private val factory: GoodsRefunDialogFactory) : (Int) -> Unit {
    override fun invoke(type: Int) {
        // Only 0 and 1 start a screen. Any other type is ignored.
        when (type) {
            0 -> {
                // Both screens use request code 1090, so results come back under one code.
                factory.act.startActivityForResult<ExchangeGoodsAct>(
                    1090,
                    "order_info" to factory.act.goodsBean,
                    "address_info" to factory.act.addressBean
                )
            }
            1 -> {
                // 退款
                factory.act.startActivityForResult<ApplyRefundAct>(
                    1090,
                    "type" to 1, "order_info" to factory.act.goodsBean
                )
            }
        }
    }
}
