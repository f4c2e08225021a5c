/*
 * Binds flash-sale goods into item_seckill rows. Each bind fills the picture, the progress bar, a
 * matching percentage label, the title and the bet price, then starts the row's countdown.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import android.widget.ProgressBar
import app.sytadex.shop.R
import app.sytadex.shop.bean.SeckillGoodsBean
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.Util
import cn.iwgang.countdownview.CountdownView
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 描述：我的新秒杀
 *
 */
class SeckillAdapter : MyBaseAdapter<SeckillGoodsBean>(R.layout.item_seckill) {

    override fun convert(helper: BaseViewHolder, item: SeckillGoodsBean?) {
        item?.let {
            val ivPic = helper.getView<ImageView>(R.id.mIvGoodsPic)
            // Only the first image is shown; an empty images list passes null to loadSqure.
            ivPic.loadSqure(it.images.firstOrNull()?.url)

            val progressBar = helper.getView<ProgressBar>(R.id.mProgressBar)
            progressBar.progress = Util.getActivityProgressBar(it.cur_bets, it.total_bets)

            // The percentage label reads the value back from the bar, so it shows the number the
            // ProgressBar kept after clamping to its range.
            helper.setText(R.id.mTvGoodName, it.title)
                    .setText(R.id.mTvProgress, "${progressBar.progress}%")
                    .setText(R.id.mTvMarkupPercent, "${it.bet_price}")

            val countDown = helper.getView<CountdownView>(R.id.mCountDown)
            // The countdown is restarted with this item's end_mill on every bind, so a recycled
            // row never keeps the previous item's timer.
            countDown.start(it.end_mill)
        }
    }
}
