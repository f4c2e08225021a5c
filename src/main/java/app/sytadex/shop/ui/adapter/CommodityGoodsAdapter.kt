/*
 * Binds a category row whose title colour and selection marker follow the item's is_select flag.
 */
package app.sytadex.shop.ui.adapter

import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommodityGoodsAdapter : MyBaseAdapter<GoodsCateGoryBean>(R.layout.item_goods_commodity) {

    override fun convert(helper: BaseViewHolder, item: GoodsCateGoryBean?) {
        item ?: return
        helper.setText(R.id.mTvTitle, item.name)
        // Both branches set the colour and the marker visibility, so a recycled row never keeps
        // the previous item's selected look.
        if (item.is_select) {
            helper.setTextColor(R.id.mTvTitle, ContextCompat.getColor(mContext, R.color.email_red))
            helper.setGone(R.id.mTvGoodsSelected, true)
        } else {
            helper.setGone(R.id.mTvGoodsSelected, false)
            helper.setTextColor(R.id.mTvTitle, ContextCompat.getColor(mContext, R.color.title_black))
        }
        // The row view's own selected state is set from the same flag.
        helper.itemView.isSelected = item.is_select

    }
}
