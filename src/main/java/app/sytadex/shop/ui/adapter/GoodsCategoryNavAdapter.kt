/*
 * Binds goods categories into a nav list. Each cell shows the name and the image loaded as an
 * oval, with ic_default_cate passed for both fallback images. At most ten cells are reported,
 * however many categories the data holds.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.ext.loadOval
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

/**
 * 描述：商品分类Nav适配器
 **/
class GoodsCategoryNavAdapter : MyBaseAdapter<GoodsCateGoryBean>(R.layout.item_goods_category_nav) {

    override fun convert(helper: BaseViewHolder, bean: GoodsCateGoryBean?) {
        bean?.let {
            helper.setText(R.id.mTvName,bean.name)
            helper.getView<ImageView>(R.id.mIvPic).loadOval(
                bean.image,
                R.mipmap.ic_default_cate,
                R.mipmap.ic_default_cate
            )
        }
    }
    override fun getItemCount(): Int {
        // With 14 categories this returns 10, so items 10 to 13 never bind. With 6 it defers to
        // the base count.
        return if (data.size<=10) super.getItemCount() else 10
    }
}
