/*
 * Binds a live stream's shelved goods, showing the first image as a square cover and the name with
 * its price after the currency prefix.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.LiveGood
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AnchorShelvesAdapter : MyBaseAdapter<LiveGood>(R.layout.item_anchor_shelves) {
    override fun convert(helper: BaseViewHolder, item: LiveGood?) {
        item?.run {
            helper.getView<ImageView>(R.id.mIvGoodsPic).loadSqure(images.firstOrNull()?.url)
            // The take-down button is registered as a child click, so taps on it reach the
            // adapter's child-click listener.
            helper.setText(R.id.mTvGoodName, item.name)
                    .setText(R.id.mTvGoodPrice, MyApp.mCountryCoin + " " + item.min_price)
                    .addOnClickListener(R.id.mTvTakeDown)
        }
    }
}
