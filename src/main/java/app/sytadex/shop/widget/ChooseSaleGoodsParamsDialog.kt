/*
 * Shows a picker for a product's SKUs and reports the one the user picks. setDataSource turns
 * goodsDetailBean.skus into picker items, preselects a default SKU and fills the display. Picker
 * callbacks then update showParamsHash, which showChooseSpec turns into the summary text. When a
 * full SKU is matched, showParamsData stores it in mChooseSkuDialogBean, refreshes image and
 * prices and calls onChooseGoodsParamsListeners. The add button relies on that stored SKU.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.graphics.Paint

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsDetailBean
import app.sytadex.shop.ext.loadSqure

import com.vondear.rxtool.view.RxToast
import com.wuhenzhizao.sku.bean.Sku
import com.wuhenzhizao.sku.bean.SkuAttribute
import com.wuhenzhizao.sku.view.OnSkuListener

import kotlinx.android.synthetic.main.dialog_choose_sale_goods_params.*

class ChooseSaleGoodsParamsDialog(var goodsDetailBean: GoodsDetailBean?,
                                  var mChooseSkuDialogBean: GoodsDetailBean.Sku?,
                                  c: Context,
                                  private val onChooseGoodsParamsListeners: ((param: GoodsDetailBean.Sku?, paramsStr: String) -> Unit),
                                  private val onClickAddSaleListeners: (() -> Unit)) : BaseDialog(c) {
    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_choose_sale_goods_params
    }

    override fun initWidget() {
        // The strike-through is added to the paint flags already set.
        mTvOriginalPrice.paint.flags = mTvOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        setDataSource()
    }

    override fun setEventListeners() {
        mTvDialogAdd.setOnClickListener {
            // Adding needs both a matched SKU and a non-empty summary. Deselecting an attribute
            // clears the SKU, so adding is then refused with a toast.
            if (mChooseSkuDialogBean != null && mTvChooseParams.text.toString().isNotEmpty()) {
                onClickAddSaleListeners()
                dismiss()
            } else {
                RxToast.showToastShort(R.string.hint_product_options)
            }
        }

        mSkuView.setListener(object : OnSkuListener {
            override fun onSelect(selectAttribute: SkuAttribute?) {
                selectAttribute?.apply {
                    showParamsHash[key] = value
                    showChooseSpec()
                }
            }

            override fun onUnselected(unselectedAttribute: SkuAttribute?) {
                unselectedAttribute?.apply {
                    // The "-" keeps the key in its place in the summary while showing no value for
                    // it.
                    showParamsHash[key] = "-"
                    // A partial choice no longer matches a SKU, so the stored one is dropped until
                    // onSkuSelected matches a new one.
                    mChooseSkuDialogBean = null
                    showChooseSpec()
                }
            }

            override fun onSkuSelected(sku: Sku?) {
                sku?.let {
                    //明确已经有选择的属性
                    for (item in it.attributes) {
                        showParamsHash[item.key] = item.value
                    }
                    showParamsData(it)
                }
            }
        })
    }

    // The linked map keeps keys in first-insertion order, so the summary lists attributes in the
    // default SKU's order. Setting a key again only replaces its value.
    private val showParamsHash = linkedMapOf<String, String>()

    private fun showParamsData(chooseSku: Sku) {
        goodsDetailBean?.let {
            // Picker ids are strings, so the bean id is turned into a string to compare. With no
            // match, nothing on screen changes and no callback fires.
            val skuItem = it.skus?.find { sku -> "${sku.id}" == chooseSku.id }
            skuItem?.let { sku ->
                mChooseSkuDialogBean = sku
                mIvCover.loadSqure(sku.images?.firstOrNull())
                mTvPrice.text = "${MyApp.mCountryCoin} ${sku.price}"
                // An empty original price leaves the text that was shown before in place.
                if (sku.original_price.isNotEmpty()) {
                    mTvOriginalPrice.text = "${MyApp.mCountryCoin} ${sku.original_price}"
                }
                showChooseSpec()
                // This runs after showChooseSpec, so the callback gets the current summary.
                onChooseGoodsParamsListeners(mChooseSkuDialogBean, mTvChooseParams.text.toString())
            }
        }
    }

    // This buffer is reused across calls and cleared at the start of each one.
    private val sb = StringBuffer()
    private fun showChooseSpec() {
        sb.setLength(0)
        for (key in showParamsHash.keys) {
            sb.append(key).apply {
                append(":")
            }.append(showParamsHash[key]).append(", ")
        }
        // Only the last comma is removed. For example, "Color:Red, Size:M, " becomes "Color:Red,
        // Size:M " and keeps its trailing space.
        if (sb.lastIndexOf(", ") != -1) sb.deleteCharAt(sb.lastIndexOf(", "))
        mTvChooseParams.text = sb.toString()
    }

    fun setDataSource() {
        var skuList = mutableListOf<Sku>()
        val apiSkus = goodsDetailBean?.skus
        apiSkus?.let {
            for (apiSku in it) {
                val sku = Sku()
                // The id is stored as a string, which is the form showParamsData compares against.
                sku.id = "${apiSku.id}"
                sku.stockQuantity = apiSku.store_amount
                val attributes = mutableListOf<SkuAttribute>()
                for (spec in apiSku.specs) {
                    attributes.add(SkuAttribute(spec.spec_name, spec.value))
                }
                sku.attributes = attributes
                skuList.add(sku)
            }
        }
        //默认选择有库存的sku， 如果全没有库存 就选择第一个
        val defaultSku: Sku? = skuList.find { sku -> sku.stockQuantity > 0 } ?: skuList.firstOrNull()

        mSkuView.setSkuList(skuList)
        defaultSku?.let { mSkuView.setSelectedSku(it) }

        // The map and display are filled here from the default SKU. With no SKUs nothing is
        // preselected, the summary stays empty and adding shows the toast.
        defaultSku?.let { sku ->
            for (item in sku.attributes) {
                showParamsHash[item.key] = item.value
            }
            showParamsData(sku)
        }
    }
}
