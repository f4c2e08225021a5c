/*
 * Shows one joined circle per row: its name as text and its image loaded as a circle.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.Children
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 加入的圈子 Adapter
 * **/
class JoinCircleAdapter : MyBaseAdapter<Children>(R.layout.item_joincircle) {
    override fun convert(helper: BaseViewHolder, item: Children?) {
        item?.let {
            helper.setText(R.id.mTvName, it.name)
            val mIvCircle = helper.getView<ImageView>(R.id.mIv)
            // loadCircle is an app extension that puts the circle's image into the round avatar
            // view.
            mIvCircle.loadCircle(it.image)
        }
    }
}
