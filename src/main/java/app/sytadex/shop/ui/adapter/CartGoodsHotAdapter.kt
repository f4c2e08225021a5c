/*
 * Binds a recommended-goods tile with its cover, name, currency and minimum price, and an optional
 * struck-through original price. It also sets the widths of two side spacer views by row parity.
 */
package app.sytadex.shop.ui.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CartGoodsHotAdapter : MyBaseAdapter<GoodsListBean>(R.layout.item_goods_hot) {

    override fun convert(helper: BaseViewHolder, item: GoodsListBean?) {
        item ?: return
        // When image is null or empty the first of images is used; an empty images list passes
        // null to loadSqure.
        if (item.image.isNullOrEmpty()) {
            helper.getView<ImageView>(R.id.mIvCover).loadSqure(item.images.firstOrNull()?.url)
        } else {
            helper.getView<ImageView>(R.id.mIvCover).loadSqure(item.image)
        }
        helper.setText(R.id.mTvGoodsName, item.name)
            .setText(R.id.mTvPriceCarry, MyApp.mCountryCoin)
            .setText(R.id.mTvPrice, item.min_price)
        // The struck-through original price is drawn only when min_original_price is non-null and
        // non-empty, and cleared otherwise.
        if ((item.min_original_price?.length ?: 0) > 0) {
            helper.getView<TextView>(R.id.mTvMoney).apply {
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                text = MyApp.mCountryCoin + " " + item.min_original_price
            }
        } else {
            // The text is cleared so a recycled tile does not keep an old original price.
            helper.setText(R.id.mTvMoney, "")
        }
        // Even adapter positions get a 2dp left and 10dp right spacer, and odd ones the reverse.
        // For example, position 0 gets 2/10 and position 1 gets 10/2.
        if (helper.adapterPosition % 2 == 0) {
            helper.getView<View>(R.id.viewLeft).layoutParams.width = mContext.resources.getDimension(R.dimen.dp_2).toInt()
            helper.getView<View>(R.id.viewRight).layoutParams.width = mContext.resources.getDimension(R.dimen.dp_10).toInt()
        } else {
            helper.getView<View>(R.id.viewLeft).layoutParams.width = mContext.resources.getDimension(R.dimen.dp_10).toInt()
            helper.getView<View>(R.id.viewRight).layoutParams.width = mContext.resources.getDimension(R.dimen.dp_2).toInt()
        }
    }
}
