/*
 * Binds one product grid cell from a GoodsListBean. The cover is forced to a square of side
 * mWidth, and the name, currency label and price are filled in. When an original price is present,
 * it is shown struck through after the currency label.
 */
package app.sytadex.shop.ui.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 描述：商品适配器
 */
class GoodsListAdapter(private val mWidth: Int) : MyBaseAdapter<GoodsListBean>(R.layout.item_goods) {
    override fun convert(helper: BaseViewHolder, item: GoodsListBean?) {
        if (item == null) return
        val iv = helper.getView<ImageView>(R.id.mIvCover)
        val layoutParams = iv.layoutParams
        // Width and height both take mWidth in pixels, so a value of 360 gives a 360×360 cover.
        // This runs before the image load.
        layoutParams.height = mWidth
        layoutParams.width = mWidth
        // A null or empty image falls back to the first entry of images. If that list is empty,
        // firstOrNull gives null and loadSqure receives null.
        if (item.image.isNullOrEmpty()) {
            val image = item.images.firstOrNull()
            iv.loadSqure(image?.url)
        } else {
            iv.loadSqure(item.image)
        }
        helper.setText(R.id.mTvName, item.name)
                .setText(R.id.mTvCountry, MyApp.mCountryCoin)
                .setText(R.id.mTvPrice, item.min_price)
        // TextUtils.isEmpty treats null and "" alike. In that case the old-price text is set to ""
        // so a recycled cell shows no earlier value.
        if (!TextUtils.isEmpty(item.min_original_price)) {
            val tv = helper.getView<TextView>(R.id.mTvO)
            val textPaint = tv.paint
            // The strike-through is added to the paint flags already set.
            textPaint.flags = textPaint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            tv.text = MyApp.mCountryCoin + " " + item.min_original_price
        } else {
            helper.setText(R.id.mTvO, "")
        }
    }
}
