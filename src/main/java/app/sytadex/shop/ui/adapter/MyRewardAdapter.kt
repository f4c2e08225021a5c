/*
 * Lists the user's entries in timed draws, showing the cover, title, bet price, number of bets,
 * cost, and a progress bar built from current and total bets. The status field picks the layout.
 * Processing shows the progress bar and the friendly end time. Finished hides the bar and shows a
 * win or lose label. Any other status hides both.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.bean.MySeckillGoodsBean
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.Util

import com.chad.library.adapter.base.BaseViewHolder

class MyRewardAdapter : MyBaseAdapter<MySeckillGoodsBean>(R.layout.item_my_reward) {
    override fun convert(helper: BaseViewHolder, item: MySeckillGoodsBean?) {

        item?.let {
            helper.getView<ImageView>(R.id.mIvCover)
                .loadRectangle(it.images.firstOrNull()?.url)

            helper.getView<ProgressBar>(R.id.mProgressBar).apply {
                progress = Util.getActivityProgressBar(it.cur_bets, it.total_bets)
            }
            // mTvTime starts with status_display and is overwritten only for processing items.
            helper.setText(R.id.mTvTitle, it.title)
                .setText(R.id.mTvBet, it.bet_price.toString())
                .setText(R.id.mTvNum, "x${it.bets}")
                .setText(R.id.mTvPayable, it.cost.toString())
                .setText(R.id.mTvTime, it.status_display)
            when (it.status) {
                "processing" -> {
                    // setVisible hides views as INVISIBLE, so the bar and the label keep their
                    // space in the row.
                    helper.setVisible(R.id.mProgressBar, true)
                    helper.setText(R.id.mTvTime, it.end_at_friendly)
                    helper.setVisible(R.id.mTvStatus, false)
                }
                "finished" -> {
                    helper.setVisible(R.id.mProgressBar, false)
                    // The player won when the draw's lucky_player_id matches their player_id; the
                    // label text and colour differ between the two outcomes.
                    if (it.lucky_player_id == it.player_id) {
                        helper.setText(R.id.mTvStatus,mContext.resources.getString(R.string.skill_win_text))
                            .setTextColor(R.id.mTvStatus,
                                ContextCompat.getColor(mContext,R.color.text_pink))

                        // 中奖
                    } else {
                        helper.setText(R.id.mTvStatus,mContext.resources.getString(R.string.skill_win))
                            .setTextColor(R.id.mTvStatus,
                                ContextCompat.getColor(mContext,R.color.text_black))

                        //  不中奖
                    }
                    helper.setVisible(R.id.mTvStatus, true)
                }
                else -> {
                    // Statuses other than processing and finished fall through here, leaving
                    // status_display as the time text.
                    helper.setVisible(R.id.mProgressBar, false)
                    helper.setVisible(R.id.mTvStatus, false)
                }
            }
        }
    }
}
