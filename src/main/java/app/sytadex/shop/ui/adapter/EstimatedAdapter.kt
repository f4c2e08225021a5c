/*
 * Fills each item_expected row of the expected-income list from one ExpectedBean: cover and avatar
 * images, order number, income with its unit label, goods name, specs, order amount, nickname and
 * time.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ExpectedBean
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ext.loadUrl
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 预计收益
 */
class EstimatedAdapter : MyBaseAdapter<ExpectedBean>(R.layout.item_expected) {

    override fun convert(helper: BaseViewHolder, item: ExpectedBean?) {
        // A null item binds nothing, so the row keeps whatever its views last showed.
        item?.run {
            val mIvCover = helper.getView<ImageView>(R.id.mIvCover)
            mIvCover.loadRectangle(image)
            val mIvAvatar = helper.getView<ImageView>(R.id.mIvAvatar)
            mIvAvatar.loadUrl(photo)
            helper.setText(R.id.mTvOrderCode, mContext.getString(R.string.order_number) + "：" + trade_no)
                .setText(R.id.mTvUnitTrade, mContext.getString(R.string.profit) + MyApp.mCountryCoin)
                .setText(R.id.mTvTradeAmount, income)
                .setText(R.id.mTvGoodsName, name)
                .setText(R.id.mTvSpecs, spec_infos.joinToString { it.name + ":" + it.value })
                .setText(
                    R.id.mTvOrderPrice,
                    mContext.getString(R.string.order_amounts) + "：${MyApp.mCountryCoin}$cost"
                )
                .setText(R.id.mTvNickname, nickname)
                .setText(R.id.mTvTime, created_at)
        }
    }

}
