/*
 * Binds mission entries into item_mission rows, where a card shows the mission's state label and
 * color, with the reward, description and name filled alongside it. Clicks on the card go to the
 * host's item-child click listener.
 */
package app.sytadex.shop.ui.adapter

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.bean.MissionItem
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MissionAdapter : MyBaseAdapter<MissionItem>(R.layout.item_mission) {
    override fun convert(helper: BaseViewHolder, item: MissionItem?) {
        item?.let {
            val mCard = helper.getView<CardView>(R.id.mCard)
            // Each of the three known states picks its own label string and card color. Any other
            // value sets neither.
            when (item.state) {
                "finished" -> {
                    helper.setText(R.id.mTvDown, mContext.resources.getString(R.string.unreceive_mission))
                    mCard.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.col_tab))
                }
                "rewarded" -> {
                    helper.setText(R.id.mTvDown, mContext.resources.getString(R.string.received_mission))
                    mCard.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colc4))
                }
                "processing" -> {
                    helper.setText(R.id.mTvDown, mContext.resources.getString(R.string.processing))
                    mCard.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.col_tab_50))
                }
            }
            // score is inserted into the earn_coin_more format string, so that resource needs a
            // placeholder that fits score's type.
            helper.setText(R.id.mCount, String.format(mContext.getString(R.string.earn_coin_more), item.score))
                .setText(R.id.mTvDesc, item.desc)
                .setText(R.id.mTvName, item.name)
            helper.addOnClickListener(R.id.mCard)
        }
    }
}
