/*
 * Shows each string in the list as a square image in an item_square_pic row.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 描述：邀请图片
 *
 */
class SquarePicAdapter : MyBaseAdapter<String>(R.layout.item_square_pic) {

	override fun convert(helper: BaseViewHolder, item: String?) {
		// The string is passed to loadSqure unchanged, even when it is null.
		helper.getView<ImageView>(R.id.mIvPic).loadSqure(item)
	}
}
