/*
 * Fills the goods detail screen each time a detail response arrives, and ignores a null response
 * or null data. It stores the detail on the activity, which the other listeners check before
 * opening dialogs. It fills the banner, the collect state and the service text. It takes the
 * selected SKU for price and spec summary, and uses stock to decide the sold-out layout. Then it
 * loads the description page, requests recommendations and sets up the guarantee tags.
 */
package app.sytadex.shop.ui.activity

import android.view.View
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsDetailBeanV2
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.widget.NewWebView

import cc.shinichi.library.ImagePreview

import com.youth.banner.Banner
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

internal class GoodsDetailDataObserver(private val act:GoodsDetailAct) : Observer<BaseResponse<GoodsDetailBeanV2>?> {
    override fun onChanged(t: BaseResponse<GoodsDetailBeanV2>?) {
        t?.data?.run {
            act.mGoodsDetailBeanV2 = this
            act.findViewById<TextView>(R.id.mTvIntro).apply { text = this@run.name }
            val bannerImages =
                this.images.map { it.banner_image }
            // Thumbnails come from banner_image but the preview uses full_image. Both lists are
            // mapped from images in the same order, so the clicked index points at the same
            // picture.
            act.findViewById<Banner>(R.id.mBanner)
                .setOnBannerListener {
                    ImagePreview.getInstance().setContext(act).setShowCloseButton(true)
                        .setIndex(it)
                        .setImageList(this.images.map { it.full_image }).start()
                }
            act.findViewById<Banner>(R.id.mBanner)
                .setImages(bannerImages)
                .start()

            act.findViewById<TextView>(R.id.mTvCollect).isSelected = this.collected
            val specs = this.specs
            // Starts true, and any SKU with store_amount above zero clears it.
            var noSkuInStock = true
            this.skus.forEach {
                // Every selected SKU overwrites mChooseSkuBean and calls loadParamsData again. If
                // several are flagged, the last one decides what is shown.
                if (it.selected){
                    act.mChooseSkuBean = it
                    act.findViewById<TextView>(R.id.mTvPriceUnit).text =MyApp.mCountryCoin
                    act.findViewById<TextView>(R.id.mTvPrice).text = it.price
                    //设置规格参数
                    val chooseGoodsParams = StringBuffer()
                    // Pairs the SKU's i-th spec value with the goods' i-th spec name. This relies
                    // on both lists having the same order. For example, names [Color, Size] and
                    // values [Red, XL] give "Color:Red Size:XL " with a trailing space.
                    var index = 0
                    it.specs.forEach {
                        chooseGoodsParams.append("${specs[index].name}:${it.value} ")
                        index++
                    }
                    act.loadParamsData(chooseGoodsParams.toString())
                }
                // The goods is unavailable only when no sku has stock; the SKU dialog limits each
                // sku to its own stock.
                if (it.store_amount>0){
                    noSkuInStock=false
                }
            }
            // An empty SKU list is sold out, and so is one where every store_amount is zero. For
            // example, stocks [0, 0] count as sold out, while [0, 3] do not.
            val isSoldOut = this.skus.isNullOrEmpty() || noSkuInStock
            // This branch only hides and disables views. Nothing here makes them visible again
            // when the goods are in stock.
            if (isSoldOut){
                act.findViewById<TextView>(R.id.mTvAddCart).visibility =View.GONE
                (act.findViewById<TextView>(R.id.mTvBuyNow).parent as View).visibility =View.GONE
                act.findViewById<CardView>(R.id.mNoGoods).visibility =View.VISIBLE
                act.findViewById<LinearLayout>(R.id.mLlProductOpt).isEnabled =false
                act.findViewById<TextView>(R.id.mTvProductOption).text = act.getString(R.string.no_goods)
            }
            act.findViewById<NewWebView>(R.id.mWebProductDetail).apply {
                isCalculateHeight = true
                loadUrl(this@run.detail_url)
            }
            act.findViewById<TextView>(R.id.mTvServer).text =this.remark

            // Recommendations are requested on every detail response, for the same goods id.
            act.mViewModel.getGoodsListRecommend(
                MyApp.mToken,
                MyApp.mCountryId, act.mGoodsId.toString(), 0
            )
            //Picc
            act.findViewById<TextView>(R.id.mTvPicc).apply {
                text = this@run.promise_real_text
                // The text is always set, but the view shows only when promise_real is true.
                visibility = if (this@run.promise_real) View.VISIBLE else View.GONE
            }
            // The four fixed guarantee tags are attached only for goods with promise_real set.
            if (this.promise_real){
                val promiseTags = mutableListOf(
                    act.getString(R.string.quality_goods),
                    act.getString(R.string.member_free),
                    act.getString(R.string.topspeed),
                    act.getString(R.string.days_return)
                )
                act.findViewById<TagFlowLayout>(R.id.mTagLow).apply {
                    adapter = object : TagAdapter<String>(promiseTags) {
                        override fun getView(
                            parent: FlowLayout?,
                            position: Int,
                            t: String?
                        ): View {
                            val view =
                                LayoutInflater.from(act)
                                    .inflate(R.layout.item_goods_picc, parent, false)
                            // Reads from promiseTags by position, which gives the same item as t.
                            view.findViewById<TextView>(R.id.mTvPicc).text = promiseTags[position]
                            return view
                        }
                    }
                }

            }

        }
    }
}
