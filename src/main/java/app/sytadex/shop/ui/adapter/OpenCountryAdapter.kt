/*
 * Binds each country row with its name, area code and round flag image, then hides parts of the
 * row according to the showType fixed at construction.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class OpenCountryAdapter(private val showType: Int) : MyBaseAdapter<CountryBean>(R.layout.item_country) {

    override fun convert(helper: BaseViewHolder, item: CountryBean?) {
        if (null != item) {
            helper.setText(R.id.mTvName, item.name).setText(R.id.mTvSn, item.area_code)
            val ivIcon = helper.getView<ImageView>(R.id.mIvCountry)
            ivIcon.loadCircle(item.flag)
            // setGone(id, false) makes the view GONE. Type 1 hides the name, and type 2 hides the
            // area code and the flag. Any other value leaves the whole row visible.
            when (showType) {
                1 -> {
                    helper.setGone(R.id.mTvName, false)
                }
                2 -> {
                    helper.setGone(R.id.mTvSn, false).setGone(R.id.mIvCountry, false)
                }
            }
        }
    }

}
