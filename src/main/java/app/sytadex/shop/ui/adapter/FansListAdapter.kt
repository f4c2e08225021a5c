/*
 * Fills each item_fanslist row of the fans list with one MyIdol's avatar and nickname.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.MyIdol
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.GlideApp
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 我的粉絲
 */
class FansListAdapter : MyBaseAdapter<MyIdol>(R.layout.item_fanslist) {
    override fun convert(helper: BaseViewHolder, item: MyIdol?) {
        item?.run {
            // GlideApp loads photo asynchronously into the avatar view, tied to the lifecycle
            // Glide derives from mContext.
            GlideApp.with(mContext).load(photo).into(helper.getView<ImageView>(R.id.mIvAvatar))
            helper.setText(R.id.mTvName, nickname)
        }
    }
}
