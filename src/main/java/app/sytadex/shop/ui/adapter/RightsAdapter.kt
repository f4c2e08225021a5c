/*
 * Binds VIP rights rows, each with an icon, a title and a tip, and tints the two texts with colors
 * fixed at construction.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.bean.VipRights
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.textColorResource

/**
 * color and sub_color are color resource ids rather than color values, since they go to
 * textColorResource. color tints the title and sub_color tints the intro line.
 */
class RightsAdapter(private val color: Int, private val sub_color: Int) :
    MyBaseAdapter<VipRights>(R.layout.item_rights) {
    override fun convert(helper: BaseViewHolder, item: VipRights) {
        helper.setText(R.id.mTvTitle, item.title)
            .setText(R.id.mTvIntro, item.tips)
        helper.getView<ImageView>(R.id.imageView).setImageResource(item.resId)
        val mTvTitle = helper.getView<TextView>(R.id.mTvTitle)
        mTvTitle.textColorResource = color


        val mTvSubTitle = helper.getView<TextView>(R.id.mTvIntro)
        mTvSubTitle.textColorResource = sub_color

    }
}
