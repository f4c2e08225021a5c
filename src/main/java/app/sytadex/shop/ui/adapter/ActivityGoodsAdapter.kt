/*
 * Binds timed goods to a card with a cover, title, bet price, a progress bar computed by
 * Util.getActivityProgressBar and a countdown.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import android.widget.ProgressBar

import app.sytadex.shop.R
import app.sytadex.shop.bean.SeckillGoodsBean
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.Util

import cn.iwgang.countdownview.CountdownView

import com.chad.library.adapter.base.BaseViewHolder

class ActivityGoodsAdapter : MyBaseAdapter<SeckillGoodsBean>(R.layout.item_activity_goods) {
    override fun convert(helper: BaseViewHolder, item: SeckillGoodsBean?) {
        item?.let {
            helper.getView<ImageView>(R.id.mIvCover).loadRectangle(item.cover)
            helper.setText(R.id.mTvGoodsName, item.title)
                .setText(R.id.mTvMiddlePrice, item.bet_price.toString())
            helper.getView<ProgressBar>(R.id.mProgressBar).progress =
                Util.getActivityProgressBar(item.cur_bets, item.total_bets)
            // end_mill is passed as the countdown's duration in milliseconds, and the countdown
            // restarts on every bind.
            helper.getView<CountdownView>(R.id.mCountDownView).start(item.end_mill)
        }


    }
}
