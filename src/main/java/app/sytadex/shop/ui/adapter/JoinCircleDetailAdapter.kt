/*
 * Binds a joined circle with a round image, title, description and a formatted joined count. All
 * of the binding is inside a try block, so a failure leaves the row partly bound instead of
 * crashing the list.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.Children
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 圈子加入详情
 * **/
class JoinCircleDetailAdapter : MyBaseAdapter<Children>(R.layout.item_joinclicle_detail) {
    override fun convert(helper: BaseViewHolder, item: Children?) {
        item?.let {
            try {
                val mIvCircle = helper.getView<ImageView>(R.id.mIv)
                mIvCircle.loadCircle(it.image)
                helper.setText(R.id.mTvTitle, it.name)
                      .setText(R.id.mTvDesc, it.desc)
                // A null joined_number is shown as "0" in the circle_joined text.
                val format = String.format(mContext.resources.getString(R.string.circle_joined), it.joined_number ?: "0")
                helper.setText(R.id.mTvCount, format)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }
}
