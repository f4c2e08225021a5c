/*
 * Lists coin-area goods with the first image, the name, the price prefixed by MyApp.mCountryCoin
 * and a "+" score line. getItemCount caps the list at four rows.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

/**
 * 币城商品适配器，最多显示4个
 */
class CoinAreaGoodsAdapter : MyBaseAdapter<GoodsListBean>(R.layout.item_coin_area) {


    override fun convert(helper: BaseViewHolder, item: GoodsListBean?) {
        item?.let {
            // Goods with no images pass null to loadSqure.
            helper.getView<ImageView>(R.id.mIvGoodsPic).loadSqure(item.images.firstOrNull()?.url)
            helper.setText(R.id.mTvGoodName, item.name)
                .setText(R.id.mTvGoodPrice, MyApp.mCountryCoin + " " + item.min_price)
                .setText(R.id.mTvAddCoin, "+" + (item.min_score_usd ?: ""))
        }

    }

    /**
     * With 7 goods only the first 4 rows are bound; with 3, the super count is returned.
     */
    override fun getItemCount(): Int {
        return if (data.size <= 4) {
            super.getItemCount()
        } else {
            4
        }
    }

}
