/*
 * Lists live-stream products with their first image, name and price, and registers the complete
 * button for child clicks.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.LiveGood
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *  直播商品仓库
 * **/

class LiveDepotAdapter : MyBaseAdapter<LiveGood>(R.layout.item_live_depot) {

    override fun convert(helper: BaseViewHolder, item: LiveGood?) {
        item?.let {
            // An empty images list passes null to loadRectangle.
            helper.getView<ImageView>(R.id.mIvGoodsPic)
                    .loadRectangle(it.images.firstOrNull()?.url)
            // The price is shown after the app-wide currency label, separated by a space; taps on
            // mBtComplete reach the adapter's item-child click listener.
            helper.setText(R.id.mTvGoodName, it.name)
                    .setText(R.id.mTvPrice, "${MyApp.mCountryCoin} ${it.min_price}")
                    .addOnClickListener(R.id.mBtComplete)
        }
    }

}
