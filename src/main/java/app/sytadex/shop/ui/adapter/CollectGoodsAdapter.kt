/*
 * Binds a collected-goods row with its cover, name and currency-prefixed price, and registers
 * delete, item and edit clicks for the host.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CollectGoodsBean
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CollectGoodsAdapter : MyBaseAdapter<CollectGoodsBean>(R.layout.item_collect_goods) {

    override fun convert(helper: BaseViewHolder, item: CollectGoodsBean?) {
        if (null == item) return

        helper.getView<ImageView>(R.id.mIvCover).loadRectangle(item.record?.images?.firstOrNull()?.url)

        helper
            .setText(R.id.mTvTitle, item.record?.name)
            .setText(R.id.mTvRealPrice, "${MyApp.mCountryCoin} ${item.record?.min_price}")
            .addOnClickListener(R.id.mTvDelete)
            .addOnClickListener(R.id.mLlItem)
            .addOnClickListener(R.id.mIvEdit)

        // The edit view is shown only while showEdit is true, and its selected state mirrors
        // isSelect, so toggling that flag and rebinding updates the row.
        helper.setGone(R.id.mIvEdit, item.showEdit)
        helper.getView<ImageView>(R.id.mIvEdit).isSelected = item.isSelect

    }
}
