/*
 * A no-argument callable that asks for confirmation and then deletes the loaded order. It reaches
 * the activity through the DeleteOrderClickListener it holds.
 */
package app.sytadex.shop.ui.activity

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import org.jetbrains.anko.alert

class DeleteOrderAction(private val  listener: DeleteOrderClickListener):()->Unit{
    override fun invoke() {
        val data = listener.act.mViewModel.mGoodsOrderDetailLiveData.value
        // Nothing is shown when no order detail has loaded. The request uses the order's id and
        // MyApp.mToken.
        data?.data?.apply {
            listener.act.alert(messageResource = R.string.hint_delete_order, titleResource = R.string.orders) {
                positiveButton(R.string.yes) {
                    listener.act.mViewModel.deleteOrders(MyApp.mToken, id)
                }
                negativeButton(R.string.no) {
                }
            }.show()
        }
    }
}
