/*
 * Binds each product spec group to a row that shows the group name and its options as tags in a
 * flow layout. A tapped tag is reported through the constructor callback as the row's layout
 * position and the tag's index within that group.
 */
package app.sytadex.shop.ui.adapter

import android.widget.TextView

import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsDetailBean
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 产品规格适配器
 */
class ChooseGoodsParamsAdapter(private val mOnClickTagParamsListeners: (Int, Int) -> Unit) :
    MyBaseAdapter<GoodsDetailBean.Spec>(R.layout.item_choose_goods_params) {
    override fun convert(helper: BaseViewHolder, item: GoodsDetailBean.Spec?) {
        item?.let {
            helper.setText(R.id.mTvCategory, item.name)
            helper.getView<TagFlowLayout>(R.id.mTagFlowLayout).adapter = ParamsTagAdapter(mContext, item.spec_infos)
            //点击事件
            helper.getView<TagFlowLayout>(R.id.mTagFlowLayout)
                .setOnTagClickListener { view, position, parent ->
                    val textView = view.findViewById<TextView>(R.id.mTvTag)
                    // Only enabled tags report a tap, so an option whose tag view is disabled
                    // can't be chosen; returning true marks the tap as consumed either way.
                    if (textView.isEnabled) {
                        mOnClickTagParamsListeners(helper.layoutPosition, position)
                    }
                    true
                }
        }

    }


}
