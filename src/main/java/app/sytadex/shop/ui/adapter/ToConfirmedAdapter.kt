/*
 * Binds items waiting for confirmation into item_to_confrimed rows: the flow type, the date part
 * of updated_at, a signed amount and a check icon picked from the item's isSelect flag.
 */
package app.sytadex.shop.ui.adapter

import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.bean.Item
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 描述：待核对适配器
 *
 */
class ToConfirmedAdapter : MyBaseAdapter<Item>(R.layout.item_to_confrimed) {

    /**
     * Index 0 is the unchecked icon and index 1 the checked one.
     */
    var selectIc: List<Int> = listOf(R.mipmap.ic_pay_check_normal,R.mipmap.ic_pay_check_choose)

    override fun convert(helper: BaseViewHolder, item: Item?) {
        item?.let {
            helper.setText(R.id.mTvName, it.flow_type_display)
            // Keeps the first 10 characters of updated_at; a shorter string makes substring throw.
            val dataTmp = it.updated_at.substring(0, 10)
            helper.setText(R.id.mTvData, dataTmp)
                    .setText(R.id.mTvAmount, "+${it.amount}")

            // Both states set an icon, so a recycled row always shows the current item's
            // selection.
            val drawableId = if (it.isSelect) selectIc[1] else selectIc[0]
            helper.setImageDrawable(R.id.mIvSel, ContextCompat.getDrawable(mContext,drawableId))
        }
    }


}
