/*
 * Binds a category row whose selected state comes from is_select. A selected row marks its layout
 * and name as selected, shows the right-side indicator and loads image. An unselected row loads
 * gray_image instead.
 */
package app.sytadex.shop.ui.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.GlideUtils
import com.chad.library.adapter.base.BaseViewHolder

/**
 *  文件名：ChoiceCateAdapter
 */

class ChoiceCateAdapter : MyBaseAdapter<GoodsCateGoryBean>(R.layout.item_choice_category) {

    override fun convert(helper: BaseViewHolder, item: GoodsCateGoryBean?) {
        item ?: return
        helper.setText(R.id.mTvCateName, item.name)
        // The layout's and the text's selected flags both follow is_select on every bind, so
        // recycled rows do not keep an old highlight.
        helper.getView<ConstraintLayout>(R.id.mConLayout).isSelected = item.is_select
        helper.getView<TextView>(R.id.mTvCateName).isSelected = item.is_select
        helper.setVisible(R.id.mIvRight, item.is_select)
        // The same image view gets the coloured or the grey picture, so each bind must load one of
        // the two.
        if (item.is_select) {
            GlideUtils.initImageWithFileCache(
                item.image,
                helper.getView(R.id.mIvCatePic),
                -1, -1
            )
        } else {
            GlideUtils.initImageWithFileCache(
                item.gray_image,
                helper.getView(R.id.mIvCatePic),
                -1, -1
            )
        }
    }
}
