/*
 * Binds goods cards with a square cover from the first image URL, the name, the currency and price
 * in separate views, the intro, a collection count and an optional struck-through original price.
 */
package app.sytadex.shop.ui.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ArticleGoodsDetailAdapter : MyBaseAdapter<GoodsListBean>(R.layout.item_article_goods) {
    override fun convert(helper: BaseViewHolder, item: GoodsListBean?) {
        item?.run {
            helper.getView<ImageView>(R.id.mIvGoods).loadSqure(item.images.map { it.url }.firstOrNull())
            // mIvItemCollect is used as a TextView that shows the collection count and also serves
            // as a child-click target.
            helper.setText(R.id.mTvTitle, item.name)
                    .setText(R.id.mTvGoodCountry, MyApp.mCountryCoin.toString())
                    .setText(R.id.mTvGoodPrice, item.min_price.toString())
                    .setText(R.id.mTvInfo, item.good_intro)
                    .setText(R.id.mIvItemCollect, item.collections.toString())
                    .addOnClickListener(R.id.mIvItemCollect)
            // The selected state follows collected and is set on every bind, so a recycled row
            // does not keep an earlier item's state.
            helper.getView<TextView>(R.id.mIvItemCollect).isSelected = item.collected
            // An empty original price clears the text rather than showing a bare currency prefix.
            // Otherwise strike-through is added to the existing paint flags.
            if (item.min_original_price.isNotEmpty()) {
                helper.getView<TextView>(R.id.mTvOriginalPrice).apply {
                    paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    text = MyApp.mCountryCoin + " " + item.min_original_price
                }
            } else {
                helper.setText(R.id.mTvOriginalPrice, "")
            }
        }
    }
}
