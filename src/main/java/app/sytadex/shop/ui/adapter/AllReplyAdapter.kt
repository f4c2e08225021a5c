package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.bean.ReplyBean
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

/**
 * Shows one reply per row, with a circular avatar, nickname, update time and content. Null items
 * are skipped.
 */
class AllReplyAdapter : MyBaseAdapter<ReplyBean>(R.layout.item_all_reply) {
    override fun convert(helper: BaseViewHolder, item: ReplyBean?) {
        if (item == null) {
            return
        }

        helper.getView<ImageView>(R.id.mIvAvatar).loadCircle(item.photo)
        helper.setText(R.id.mTvName, item.nickname)
            .setText(R.id.mTvTime, item.updated_at)
            .setText(R.id.mTvContent, item.content)

    }
}
