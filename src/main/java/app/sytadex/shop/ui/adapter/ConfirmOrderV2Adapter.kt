/*
 * Fills each item_order row of the order-confirmation list from one OrderHelper.OrderItem: cover,
 * name, spec summary, unit label, price and quantity.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.OrderHelper
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 确认订单
 */
class ConfirmOrderV2Adapter : MyBaseAdapter<OrderHelper.OrderItem>(R.layout.item_order) {
    override fun convert(helper: BaseViewHolder, item: OrderHelper.OrderItem?) {
        item?.run {
            val mIvCover = helper.getView<ImageView>(R.id.mIvCover)
            mIvCover.loadRectangle(image)

            helper.setText(R.id.mTvGoodsName, item.name)
                .setText(
                    R.id.mTvSpecs,
                    spec_infos.joinToString(",") { it.name + "：" + it.value })
                .setText(R.id.mIvUnit1, MyApp.mCountryCoin)
                .setText(R.id.mTvPrice, price)
                .setText(R.id.mTvStatus, "x$amount")

        }

    }

}
