/*
 * Fills each order-earnings row with a round avatar, nickname, order number, payment time and
 * income. The income is prefixed by the app-wide currency label held in MyApp.mCountryCoin.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.OrderYieldBean
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class OrderYieldAdapter : MyBaseAdapter<OrderYieldBean>(R.layout.item_order_yield){
    override fun convert(helper: BaseViewHolder, item: OrderYieldBean?) {
        if (item!=null){
            val iv = helper.getView<ImageView>(R.id.mIvAvatar)
            iv.loadCircle(item.photo)
            // Label and income are joined by a space, so a label "X" and an income of 12 display
            // as "X 12".
            helper.setText(R.id.mTvNickname,item.nickname)
                .setText(R.id.mTvCost,"${MyApp.mCountryCoin} ${item.income}")
                .setText(R.id.mTvOrder,item.trade_no)
                .setText(R.id.mTvPayTime,item.pay_at)
        }
    }
}
