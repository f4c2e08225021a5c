/*
 * Adapter for a list of plain strings, each drawn with the item_my_reward_codes row layout.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

/**
 * 我的奖券码
 */
class MyRewardCodesAdapter :
    MyBaseAdapter<String>(R.layout.item_my_reward_codes) {


    override fun convert(helper: BaseViewHolder, item: String?) {

    }
}
