/*
 * Binds one child entry of a school category as a rectangular image, a title and a formatted view
 * count.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.SchoolBean
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SchoolChildAdapter : MyBaseAdapter<SchoolBean.Children>(R.layout.item_school_children) {
    /**
     * The view count is formatted into the school_read string, so that resource needs one
     * placeholder that matches the type of views. A null item leaves the row unchanged.
     */
    override fun convert(helper: BaseViewHolder, item: SchoolBean.Children?) {
        item?.run {
            val mIvImg = helper.getView<ImageView>(R.id.mIv)
            mIvImg.loadRectangle(image)
            helper.setText(R.id.mTvName, item.title)
                .setText(
                    R.id.mTvContent,
                    String.format(mContext.getString(R.string.school_read), item.views)
                )
        }
    }
}
