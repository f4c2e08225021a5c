/*
 * Shows each Good as one item_video_goods cell, loading its image through GlideApp and using its
 * name as the title.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.Good
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.GlideApp
import com.chad.library.adapter.base.BaseViewHolder

class VideoGoodsAdapter :
    MyBaseAdapter<Good>(R.layout.item_video_goods) {
    override fun convert(helper: BaseViewHolder, item: Good?) {
        item?.let {
            GlideApp.with(mContext)
                .load(it.image)
                .into(helper.getView<ImageView>(R.id.mIvGoods))
            helper.setText(R.id.mTvTitle, it.name)
        }
    }
}
