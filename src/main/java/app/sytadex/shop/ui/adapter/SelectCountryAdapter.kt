/*
 * Binds countries into item_select_country rows: the name, a circular flag and a switch icon that
 * reflects the item's isSelect flag.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 描述：选择国家
 *
 */
class SelectCountryAdapter : MyBaseAdapter<CountryBean>(R.layout.item_select_country) {


    override fun convert(helper: BaseViewHolder, item: CountryBean?) {
        item?.let {
            helper.setText(R.id.mTvContent, it.name)
            val ivFlag = helper.getView<ImageView>(R.id.mIvCountry)
            ivFlag.loadCircle(it.flag)

            // Both branches set the icon, so a recycled row always shows the current item's state
            // and never the last one's.
            if (it.isSelect) {
                helper.setImageDrawable(R.id.mIvSelect, mContext.resources.getDrawable(R.mipmap.switch_light));
            } else {
                helper.setImageDrawable(R.id.mIvSelect, mContext.resources.getDrawable(R.mipmap.switch_gray));
            }
        }
    }
}
