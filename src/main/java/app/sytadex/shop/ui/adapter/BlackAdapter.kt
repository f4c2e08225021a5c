/*
 * Binds a row with a nickname, an avatar and a remove control. The avatar falls back to the
 * default avatar image, and taps on the remove control go to the adapter's child-click listener.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.bean.BlackBean
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.GlideUtils
import com.chad.library.adapter.base.BaseViewHolder

/**
 *  文件名：BlackAdapter
 */

class BlackAdapter : MyBaseAdapter<BlackBean>(R.layout.item_black) {

    override fun convert(helper: BaseViewHolder, item: BlackBean?) {
        item ?: return
        helper.setText(R.id.mTvTitle, item.nickname)
        GlideUtils.initImageWithFileCache(
            item.photo, helper.getView(R.id.mIvAvatar),
            R.mipmap.ic_default_avatar, R.mipmap.ic_default_avatar
        )
        helper.addOnClickListener(R.id.mRemove)
        // The divider's visibility depends on whether this row sits at layout position 0.
        helper.setGone(R.id.mViewLine, helper.layoutPosition == 0)
    }
}
