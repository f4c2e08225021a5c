/*
 * Binds a benefit row from VipWelfare, with its icon, its name and a name colour taken from the
 * item.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.bean.VipWelfare
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *  文件名：BlackVipAdapter
 */

class BlackVipAdapter : MyBaseAdapter<VipWelfare>(R.layout.item_black_vip) {

    override fun convert(helper: BaseViewHolder, item: VipWelfare?) {
        item ?: return
        // item.image is used as a Drawable and item.color as a colour value for setTextColor.
        helper.setImageDrawable(R.id.mIv, item.image)
            .setText(R.id.mTvTitle, item.name)
            .setTextColor(R.id.mTvTitle, item.color)
    }
}
