package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.LiveGood
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

/**
 * Binds a goods row with its first image, name, price in the current currency and a check icon
 * whose taps go to the child-click listener.
 */
class AnchorDepotAdapter : MyBaseAdapter<LiveGood>(R.layout.item_anchor_depots) {
    override fun convert(helper: BaseViewHolder, item: LiveGood?) {
        item?.let { item ->
            helper.getView<ImageView>(R.id.mIvGoodsPic).loadRectangle(item.images.firstOrNull()?.url)
            helper.setText(R.id.mTvGoodName, item.name)
                .setText(R.id.mTvMiddlePrice, "${MyApp.mCountryCoin} ${item.min_price}")
                .addOnClickListener(R.id.mIvCheck)

            // The check icon's selected state mirrors is_select each time the row is bound.
            helper.getView<ImageView>(R.id.mIvCheck).isSelected = item.is_select


        }
    }

}
