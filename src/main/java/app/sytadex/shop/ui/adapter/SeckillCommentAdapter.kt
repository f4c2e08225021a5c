/*
 * Supplies rows inflated from item_seckill_comment for a list of strings; convert writes no item
 * data into them.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 描述：秒杀评论列表
 *
 */
class SeckillCommentAdapter : MyBaseAdapter<String>(R.layout.item_seckill_comment) {

	override fun convert(helper: BaseViewHolder, item: String?) {

	}
}
