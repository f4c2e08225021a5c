/*
 * Binds a live card row: the title begins with an inline live icon and the avatar is loaded as a
 * circle.
 */
package app.sytadex.shop.ui.adapter

import android.text.SpannableString
import android.text.Spanned
import android.widget.ImageView
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.widget.MyImageSpan
import com.chad.library.adapter.base.BaseViewHolder

/**
 *  文件名：CardAnchorList
 */

class CardAnchorList : MyBaseAdapter<LiveAttr>(R.layout.item_live_card) {

    override fun convert(helper: BaseViewHolder, item: LiveAttr?) {
        item ?: return
        val textView = helper.getView<TextView>(R.id.mTvTitle)
        val captionText = item.subject
        // The text is cleared before append so a recycled view does not gather titles from earlier
        // rows.
        textView.text = ""
        // The leading "a" is a placeholder character, and the image span laid over it draws the
        // icon in its place.
        val dynamicRule = "a $captionText"
        val builder = SpannableString(dynamicRule)
        // The span covers index 0 to 1, exactly that one placeholder, so the subject text after
        // the space is unchanged.
        builder.setSpan(MyImageSpan(mContext, R.mipmap.ic_home_live), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.append(builder)

        val ivAvatar = helper.getView<ImageView>(R.id.mIv)
        ivAvatar.loadCircle(item.photo)
    }
}
