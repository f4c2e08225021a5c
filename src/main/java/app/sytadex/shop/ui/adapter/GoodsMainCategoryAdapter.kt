/*
 * Binds a main category row. A selected item shows its name in the email_red colour with mTvState
 * visible. Otherwise the name uses title_black and mTvState is GONE.
 */
package app.sytadex.shop.ui.adapter

import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 描述：商品主分类适配器
 */

class GoodsMainCategoryAdapter : MyBaseAdapter<GoodsCateGoryBean>(R.layout.item_goods_main_category) {

    override fun convert(helper: BaseViewHolder, item: GoodsCateGoryBean?) {
        if (item == null) return
        helper.setText(R.id.mTvName, item.name)
        if (item.is_select) {
            helper.setTextColor(R.id.mTvName, ContextCompat.getColor(mContext, R.color.email_red))
            helper.setGone(R.id.mTvState, true)
        } else {
            helper.setGone(R.id.mTvState, false)
            helper.setTextColor(R.id.mTvName, ContextCompat.getColor(mContext, R.color.title_black))
        }
        // Mirrors is_select onto the row's selected state on every bind, so a recycled row takes
        // the new item's value.
        helper.itemView.isSelected = item.is_select
    }
}
