/*
 * Shows each post tag as its text prefixed with "#", so a tag "sale" reads "#sale".
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class PostTagAdapter : MyBaseAdapter<PostTag>(R.layout.item_post_tag) {
    override fun convert(helper: BaseViewHolder, item: PostTag) {
        helper.setText(R.id.mTvTag, "#" + item.tag)
    }
}
