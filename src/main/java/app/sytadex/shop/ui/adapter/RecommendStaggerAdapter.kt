/*
 * Binds recommended posts in a staggered list. Each card gets a title, the nickname with a round
 * avatar, a play icon for video posts, and the collection count with its collected state. The
 * cover is sized to the given width while keeping the image's aspect ratio.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import app.sytadex.shop.R
import app.sytadex.shop.bean.Recommend
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.GlideApp

import com.chad.library.adapter.base.BaseViewHolder

class RecommendStaggerAdapter(private var itemIvWidth: Int) : MyBaseAdapter<Recommend>(R.layout.stagger_list_item) {

    override fun convert(helper: BaseViewHolder, item: Recommend?) {
        if (null != item) {
            helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_circle_title, item.nickname)
            val circle = helper.getView<ImageView>(R.id.iv_circle)
            circle.loadCircle(item.photo)
            helper.setVisible(R.id.iv_play, item.post_type == "video")
            val cover = helper.getView<ImageView>(R.id.iv_cover)
            val params = cover.layoutParams
            params.width = itemIvWidth
            // Multiplying before dividing keeps integer precision. Width 300 with an 800×1200
            // image gives 300*1200/800 = 450.
            params.height = itemIvWidth * item.image.height / item.image.width
            helper.setText(R.id.mTvNum, item.collections)
            val tvGood = helper.getView<TextView>(R.id.mTvNum)
            tvGood.isSelected = item.collected
            GlideApp.with(mContext).load(item.image.url).into(cover)
        }

        // Taps on the count and the avatar reach the adapter's child-click listener; this is
        // registered even when the item is null.
        helper.addOnClickListener(R.id.mTvNum).addOnClickListener(R.id.iv_circle)
    }
}
