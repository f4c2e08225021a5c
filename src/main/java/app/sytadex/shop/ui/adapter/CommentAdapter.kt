/*
 * Binds one comment per row: the nickname followed by a full-width colon, the content text, and
 * the creation time.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.bean.Comment
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommentAdapter : MyBaseAdapter<Comment>(R.layout.item_commont) {


    override fun convert(helper: BaseViewHolder, item: Comment?) {
        // A null item leaves the row untouched.
        if (item == null)
            return
        helper
            .setText(R.id.mTvName, item.nickname + "：")
            .setText(R.id.mTvContent, item.content.toString())
            .setText(R.id.mTvTime, item.created_at)

    }

}
