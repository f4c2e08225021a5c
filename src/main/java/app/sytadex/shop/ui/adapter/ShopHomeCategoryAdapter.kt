/*
 * Binds shop home categories into item_goods_category_nav rows, showing the name and an oval icon.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.ShopHomeImg
import app.sytadex.shop.ext.loadOval
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 描述：店铺主页分类
 *
 */
class ShopHomeCategoryAdapter: MyBaseAdapter<ShopHomeImg>(R.layout.item_goods_category_nav) {

	override fun convert(helper: BaseViewHolder, item: ShopHomeImg?) {
		item?.let {
			helper.setText(R.id.mTvTitle,it.name)
			// ic_default_cate goes in both extra image arguments of loadOval for this icon.
			helper.getView<ImageView>(R.id.mIvPic).let {rider->
				rider.loadOval(item.icon,R.mipmap.ic_default_cate,R.mipmap.ic_default_cate)
			}
		}
	}
}
