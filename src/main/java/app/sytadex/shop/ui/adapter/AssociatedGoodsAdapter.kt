/*
 * Binds goods cards whose width depends on how many cards there are, each with a name, current
 * price, a struck-through original price and a cover made square after layout.
 */
package app.sytadex.shop.ui.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AssociatedGoodsAdapter(private val mWidth: Int) : MyBaseAdapter<GoodsListBean>(R.layout.item_associated_goods) {

    override fun convert(helper: BaseViewHolder, item: GoodsListBean?) {
        item?.run {
            val rootView = helper.getView<LinearLayout>(R.id.mLlItem)
            val params = rootView.layoutParams
            // A single card fills the parent; otherwise each card takes 83% of mWidth, truncated
            // by toInt, so 1000 gives 830. The params object is changed in place.
            params.width =  if (itemCount == 1) LinearLayout.LayoutParams.MATCH_PARENT else (mWidth * 0.83).toInt()
            helper.getView<TextView>(R.id.mTvOriginalPrice).paint.run {
                flags = flags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            helper.setText(R.id.mTvTitle, item.name)
                    .setText(R.id.mTvGoodPrice, MyApp.mCountryCoin + " " + item.min_price)
                    .setText(R.id.mTvOriginalPrice, MyApp.mCountryCoin + " " + item.min_original_price)
            // make the cover square once its height is known
            helper.getView<ImageView>(R.id.mIvCover).post {
                // post defers this until the view has been laid out, so the height has been
                // measured by the time it is read.
                helper.getView<ImageView>(R.id.mIvCover).layoutParams.width = helper.getView<ImageView>(R.id.mIvCover).height
            }
            helper.getView<ImageView>(R.id.mIvCover).loadSqure(item.images.firstOrNull()?.url)
        }
    }
}
