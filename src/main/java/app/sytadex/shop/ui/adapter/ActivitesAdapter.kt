/*
 * Binds goods in one of two layouts chosen by type. Type 0 fills a card with a cover, a
 * struck-through original price and spacers that alternate by position. Type 1 fills a row with
 * the sold count, the current price, a struck-through old price and a clickable mTvShow. Any other
 * type binds nothing.
 */
package app.sytadex.shop.ui.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ActivitesGoodsBean
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class ActivitesAdapter(var type: Int, var layout: Int) :
    MyBaseAdapter<ActivitesGoodsBean>(layout) {
    override fun convert(helper: BaseViewHolder, item: ActivitesGoodsBean?) {
        item?.let {
            // type is read on every bind, so changing it affects only rows bound afterwards.
            when (type) {
                0 -> {

                    helper.getView<ImageView>(R.id.mIvCover).loadSqure(item.image)
                    helper.setText(R.id.mTvGoodsName, item.name)
                        .setText(R.id.mTvOriginPrice, MyApp.mCountryCoin)
                        .setText(R.id.mTvMiddlePrice, item.min_vip_price)

                    helper.getView<TextView>(R.id.mTvPrice).apply {
                        this.paint.apply {
                            // The strike-through flag is ORed into the existing flags and never
                            // cleared; that holds only because every row in this layout wants it.
                            this.flags = this.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        }
                        this.text = "${MyApp.mCountryCoin} ${item.min_price}"
                    }
                    // Even positions get a 2dp left and 10dp right spacer, and odd positions the
                    // reverse. For example, position 4 gets 2dp left and position 5 gets 10dp
                    // left.
                    if (helper.adapterPosition % 2 == 0) {
                        helper.getView<View>(R.id.viewLeft).layoutParams.width =
                            mContext.resources.getDimension(R.dimen.dp_2).toInt()
                        helper.getView<View>(R.id.viewRight).layoutParams.width =
                            mContext.resources.getDimension(R.dimen.dp_10).toInt()
                    } else {
                        helper.getView<View>(R.id.viewLeft).layoutParams.width =
                            mContext.resources.getDimension(R.dimen.dp_10).toInt()
                        helper.getView<View>(R.id.viewRight).layoutParams.width =
                            mContext.resources.getDimension(R.dimen.dp_2).toInt()
                    }
                }

                1 -> {
                    helper.setText(R.id.mTvWareName, item.name)
                        .setText(R.id.mTvWare, String.format(mContext.getString(R.string.on_sold), item.sell_amount))
                        .setText(R.id.mTvNowPrice, "${MyApp.mCountryCoin}${item.min_vip_price}")


                    helper.getView<TextView>(R.id.mTvSaveMoney).apply {
                        this.paint.apply {
                            this.flags = this.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        }
                        this.text = "${item.min_price}"
                    }
                    helper.addOnClickListener(R.id.mTvShow)


                }
                else -> {}
            }
        }
    }
}
