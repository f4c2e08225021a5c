/*
 * Binds settings entries into item_setting rows: the icon resource, the title and a hot badge.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.SetItem
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 描述：
 *
 * 设置
 *
 */
class SettingAdapter : MyBaseAdapter<SetItem>(R.layout.item_setting) {

    override fun convert(helper: BaseViewHolder, item: SetItem) {
        helper.getView<ImageView>(R.id.mIvPic).setImageResource(item.icon)
        helper.setText(R.id.mTvTitle, item.title)
        // The badge appears only on the entry whose icon is ic_nav_live_broadcast; other rows hide
        // it but keep its space, since setVisible uses INVISIBLE.
        helper.setVisible(R.id.mIvHot, item.icon == R.mipmap.ic_nav_live_broadcast)
    }
}
