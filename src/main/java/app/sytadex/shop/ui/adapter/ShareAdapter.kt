/*
 * Binds share targets into share_item rows, showing each one's label and its image as a drawable
 * resource id.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.ShareItem
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 描述：分享对话框
 *
 */
class ShareAdapter : MyBaseAdapter<ShareItem>(R.layout.share_item) {

    override fun convert(helper: BaseViewHolder, item: ShareItem?) {
        item?.let {
            helper.setText(R.id.tv_text, it.text)
            helper.getView<ImageView>(R.id.mImage).setImageResource(it.image)
        }
    }
}
