/*
 * Lets the user pick a variant of a gift product and go on to order it. setDataSource turns the
 * product's skus into the selector's Sku list and preselects the first one in stock, or else the
 * first one. Selector callbacks write attribute values into showParamsHash, which showChooseSpec
 * renders as the options label. showParamsData matches the chosen Sku back to the product sku by
 * id, updates the image and prices, and passes the sku and label to the caller. The confirm button
 * needs a login token, a non-empty label and a non-zero mCount before it opens ConfirmOrderAct.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsDetailBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.activity.ConfirmOrderAct
import app.sytadex.shop.ui.activity.LoginAct3
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.utils.AdJustUtils
import app.sytadex.shop.utils.GAUtils
import com.vondear.rxtool.view.RxToast
import com.wuhenzhizao.sku.bean.Sku
import com.wuhenzhizao.sku.bean.SkuAttribute
import com.wuhenzhizao.sku.view.OnSkuListener
import com.wuhenzhizao.sku.view.SkuSelectScrollView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import androidx.appcompat.app.AppCompatActivity
import java.util.LinkedHashMap

/**
 * The default index of -1 falls outside 0..7, so reportPayEvent sends nothing for it. The listener
 * gets the matched sku and the current label text.
 */
class ChooseGiftGoodsParamsDialog (var goodsDetailBean: GoodsDetailBean? = null, var mChooseSkuDialogBean: GoodsDetailBean.Sku? = null, context: Context, var index:Int = -1, private val onChooseGoodsParamsListeners: (GoodsDetailBean.Sku?, String) -> Unit) : BaseDialog(context) {
    override fun getDialogLayoutId(): Int = R.layout.dialog_choose_gift_goods_params
    override fun initWidget() {
        findViewById<TextView>(R.id.mTvOriginalPrice).paint.flags= Paint.STRIKE_THRU_TEXT_FLAG
        setDataSource()
    }

    override fun setEventListeners() {
        findViewById<LinearLayout>(R.id.mLLBecomeVip).setOnClickListener {
            it.checkSingleClick {
                // Without a token it opens login for a result and ends the click early, so no
                // order screen opens.
                if (MyApp.mToken.isNullOrEmpty()) {
                    (mContext as AppCompatActivity).startActivityForResult<LoginAct3>(ActResConst.REQUEST_LOGIN, "login_type" to 1)
                    return@checkSingleClick
                }
                if (null != mChooseSkuDialogBean) {
                    // A non-empty label is taken to mean that at least one attribute has been
                    // chosen.
                    if (findViewById<TextView>(R.id.mTvChooseParams).text.toString().isNotEmpty()) {
                        // mCount is 0 only when setDataSource finds no sku in stock.
                        if (mCount == 0) {
                            RxToast.showToastShort(R.string.hint_select_quantity)
                        } else {
                            reportPayEvent(index)
                            mContext.startActivity<ConfirmOrderAct>(
                                    "sku_id" to mChooseSkuDialogBean?.id,
                                    "amount" to mCount
                            )
                            dismiss()
                        }
                    } else {
                        RxToast.showToastShort(R.string.hint_product_options)
                    }
                } else {
                    RxToast.showToastShort(R.string.hint_product_options)
                }

            }
        }
        findViewById<SkuSelectScrollView>(R.id.mSkuView).setListener(object : OnSkuListener {
            override fun onUnselected(unselectedAttribute: SkuAttribute?) {
                unselectedAttribute?.let {
                    // A cleared attribute keeps its key with "-", so the label still lists every
                    // attribute name seen so far.
                    showParamsHash[it.key] = "-"
                    showChooseSpec()
                }
            }

            override fun onSkuSelected(chooseSku: Sku?) {
                chooseSku?.let { cs ->
                    cs.attributes.forEach {
                        showParamsHash[it.key] = it.value
                    }

                    showParamsData(cs)

                }
            }

            override fun onSelect(selectAttribute: SkuAttribute?) {
                selectAttribute?.let {
                    showParamsHash[it.key] = it.value
                    showChooseSpec()
                }
            }
        })
    }
    internal fun reportPayEvent(position: Int) {
        // Both event arrays are read only for positions 0 to 7.
        if (position>-1&&position<8){
            AdJustUtils.setAdEvent(AdJustUtils.adPayEvent[position])
            GAUtils.setAdEvent(GAUtils.gaPayEvent[position])

        }
    }
    private fun showParamsData(chooseSku: Sku) {
        // Selector ids are the product sku ids converted to strings, so they are compared as
        // strings. If nothing matches, nothing is updated.
        val sku = goodsDetailBean?.skus?.find { it.id.toString() == chooseSku.id }
        if (sku != null) {
            mChooseSkuDialogBean = sku
            findViewById<ImageView>(R.id.mIvCover).loadSqure(mChooseSkuDialogBean?.images?.firstOrNull())
            findViewById<TextView>(R.id.mTvPrice).text = "${MyApp.mCountryCoin} ${mChooseSkuDialogBean?.price}"
            // If the original price is empty, the struck-through text keeps its earlier value.
            if (sku.original_price.isNotEmpty()) {
                findViewById<TextView>(R.id.mTvOriginalPrice).text = "${MyApp.mCountryCoin} ${mChooseSkuDialogBean?.original_price}"
            }
            showChooseSpec()
            onChooseGoodsParamsListeners(mChooseSkuDialogBean, findViewById<TextView>(R.id.mTvChooseParams).text.toString())
        }
    }
    /**
     * This map keeps insertion order, so the label lists attributes in the order they were first
     * set, and a later value for a key replaces the earlier one.
     */
    private val showParamsHash = LinkedHashMap<String, String>()
    private val sb = StringBuffer()
    private fun showChooseSpec() {
        // The shared buffer is cleared first, so each call rebuilds the label from scratch.
        sb.setLength(0)
        showParamsHash.keys.forEach {
            sb.append("$it:${showParamsHash[it]}, ")
        }
        // Only the comma of the last separator is removed. For example, "Color:Red, Size:M, "
        // becomes "Color:Red, Size:M " with the trailing space kept.
        val lastSeparator = sb.lastIndexOf(", ")
        if (lastSeparator >= 0) {
            sb.deleteCharAt(lastSeparator)
        }
        findViewById<TextView>(R.id.mTvChooseParams).text = sb.toString()

    }
    fun setDataSource (){
        val skuList = goodsDetailBean?.skus
        val sourceList = ArrayList<Sku>()
        skuList?.forEach {
            val sku = Sku()
            sku.id = it.id.toString()
            sku.stockQuantity = it.store_amount
            val attList = ArrayList<SkuAttribute>()
            it.specs.forEach {
                attList.add(SkuAttribute(it.spec_name, it.value))
            }
            sku.attributes = attList
            sourceList.add(sku)
        }
        // The first sku with stock above zero is preselected. If none has stock, the quantity
        // shown is set to 0 and the first sku is used.
        var defaultSku: Sku? = sourceList.find {
            it.stockQuantity > 0
        }
        if (defaultSku == null) {
            mCount = 0
            findViewById<TextView>(R.id.mTvCount).text = mCount.toString()
            // This stays null when goodsDetailBean or its skus is null or empty.
            defaultSku = sourceList.firstOrNull()
        }
        findViewById<SkuSelectScrollView>(R.id.mSkuView).setSkuList(sourceList)
        if (defaultSku != null) {
            findViewById<SkuSelectScrollView>(R.id.mSkuView).setSelectedSku(defaultSku)
        }
        // The defaults are filled in the same way as onSkuSelected does, so the label and prices
        // appear without any user action, and the listener is called once.
        defaultSku?.let { cs ->
            cs.attributes.forEach {
                showParamsHash[it.key] = it.value
            }
            showParamsData(cs)
        }
    }
    /**
     * Initialised when the dialog is constructed, before onCreate runs setDataSource, which may
     * set it to 0.
     */
    internal var mCount = 1
}
