/*
 * Builds the refund-or-return dialog for the activity. Its selection callback reaches the activity
 * back through this factory.
 */
package app.sytadex.shop.ui.activity

import app.sytadex.shop.widget.GoodsRefunDialog

class GoodsRefunDialogFactory(val act: GoodsOrderDetailAct) : () -> GoodsRefunDialog {
    override fun invoke(): GoodsRefunDialog {
        //退款或退货弹框
        return GoodsRefunDialog(act, GoodsRefunSelectionListener(this))
    }
}
