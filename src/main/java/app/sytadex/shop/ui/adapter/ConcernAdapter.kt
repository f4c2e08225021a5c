/*
 * Binds a followed-user row: a circular avatar, the nickname, a live badge, and clicks for delete
 * and for the row itself.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.bean.LiveFan
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.GlideUtils
import com.chad.library.adapter.base.BaseViewHolder

class ConcernAdapter : MyBaseAdapter<LiveFan>(R.layout.item_concern) {


    override fun convert(helper: BaseViewHolder, item: LiveFan?) {
        if (item == null) {
            return
        }

        // The default photo is passed for both of the last two resource arguments.
        GlideUtils.initCircleWithFileCache(
            item.photo, helper.getView(R.id.mIvPhoto),
            R.mipmap.ic_default_photo, R.mipmap.ic_default_photo
        )

        helper
            .setText(R.id.mTvName, item.nickname)
            .setVisible(R.id.mTvLive, item.on_live==1)
            .addOnClickListener(R.id.mTvDelete)
            .addOnClickListener(R.id.mConItem)


    }

}
