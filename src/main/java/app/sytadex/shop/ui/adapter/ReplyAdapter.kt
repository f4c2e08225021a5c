package app.sytadex.shop.ui.adapter

import android.text.Html
import android.text.TextUtils

import app.sytadex.shop.R
import app.sytadex.shop.bean.ReplyBean
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class ReplyAdapter : MyBaseAdapter<ReplyBean>(R.layout.item_reply) {
    override fun convert(helper: BaseViewHolder, item: ReplyBean?) {
        item?.let {
            // the nickname and the content are user text, so they are escaped before going into the markup
            helper.setText(
                    R.id.mTvReply,
                    Html.fromHtml("<font color = '#9D9D9D'>${TextUtils.htmlEncode("${it.nickname}")}</font>：${TextUtils.htmlEncode("${it.content}")}")
            )
        }
    }

    /**
     * At most two replies are shown: with 5 replies the count is 2, and with 0 or 1 it matches the
     * data.
     */
    override fun getItemCount(): Int {
        return if (this.data.size <= 2) {
            super.getItemCount()
        } else {
            2
        }
    }
}
