/*
 * Shows a dialog where the user picks one SKU of a goods item and a quantity, then goes on to
 * order confirmation. setDataSource turns the bean's SKUs into the selector's Sku model,
 * preselects one, and routes selector callbacks into showParamsHash, which showChooseSpec renders
 * as spec text. showParamsData maps a selected Sku back to the bean SKU, stores it in
 * mChooseSkuDialogBean, updates price and image, and lowers mCount to the stock. The plus and
 * minus buttons and the text watcher keep mCount within the stock, and buy now needs both a
 * matched SKU and non-empty spec text.
 */
package app.sytadex.shop.widget

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsDetailBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.activity.ConfirmOrderAct
import app.sytadex.shop.ui.activity.LoginAct3
import app.sytadex.shop.utils.SoftKeyBoardListener
import com.vondear.rxtool.RxKeyboardTool
import com.vondear.rxtool.view.RxToast
import com.wuhenzhizao.sku.bean.Sku
import com.wuhenzhizao.sku.bean.SkuAttribute
import com.wuhenzhizao.sku.view.OnSkuListener
import com.wuhenzhizao.sku.view.SkuSelectScrollView
import org.jetbrains.anko.startActivity

/**
 * mChooseSkuDialogBean is the bean SKU matching the current full selection; while it is null the
 * plus button does nothing and buy now only shows a hint.
 */
class ChooseLiveGoodsParamsDialog(
    var goodsDetailBean: GoodsDetailBean?,
    var mChooseSkuDialogBean: GoodsDetailBean.Sku?,
    private var pushId: String?,
    c: Context
) :
    BaseDialog(c) {


    //购物车数量
    var mCount = 1
    /**
     * Insertion order is kept, so the spec text lists attributes in the order they were put into
     * the map.
     */
    private val showParamsHash = LinkedHashMap<String, String>()
    private val sb = StringBuffer()

    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_choose_live_goods_params
    }

    override fun initWidget() {
        val tv = findViewById<TextView>(R.id.mTvOriginalPrice)
        //给原价加一个横线
        val paint = tv.paint
        // The strike-through is added to the paint flags already set on this view.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // Filling the selector here can set mCount to 0 when no SKU has stock, before any listener
        // is attached in setEventListeners.
        setDataSource()
    }

    override fun setEventListeners() {
        //增加
        findViewById<TextView>(R.id.mTvAddCount).setOnClickListener {
            it.checkSingleClick {
                mChooseSkuDialogBean?.let {
                    // Increments only while stock exceeds the count; with store_amount 3 and
                    // mCount 3 the toast shows the maximum formatted with 3 instead.
                    if (it.store_amount > mCount) {
                        mCount += 1
                        // setText fires the text watcher below, which reads the new value back
                        // into mCount.
                        findViewById<EditText>(R.id.mTvCount).setText(mCount.toString())
                    } else {
                        var f = MyApp.instance.resources.getString(R.string.maximum_quantity)
                        f = String.format(f, it.store_amount.toString())
                        RxToast.showToastShort(f)
                    }
                }
            }
        }
        //减少
        findViewById<TextView>(R.id.mTvSubCount).setOnClickListener {
            it.checkSingleClick {
                // The button never takes the count below 1, and does nothing when mCount is
                // already 0.
                if (mCount > 1) {
                    mCount -= 1
                    findViewById<EditText>(R.id.mTvCount).setText(mCount.toString())
                }
            }
        }

        //数量输入事件监听
        findViewById<EditText>(R.id.mTvCount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mChooseSkuDialogBean?.let {
                    // Empty text is ignored, so mCount keeps its last value while the field is
                    // cleared.
                    if (findViewById<EditText>(R.id.mTvCount).text.toString().isNotEmpty()) {
                        // Text that does not parse as an Int becomes Int.MAX_VALUE, so it goes to
                        // the rejection branch; with stock 5, typing 7 shows the toast and
                        // restores the previous count.
                        if (it.store_amount >= (findViewById<EditText>(R.id.mTvCount).text.toString().toIntOrNull() ?: Int.MAX_VALUE)) {


                            // A typed 0 is accepted here, since it never exceeds the stock; buy
                            // now then rejects it.
                            mCount = findViewById<EditText>(R.id.mTvCount).text.toString().toInt()
                            findViewById<EditText>(R.id.mTvCount).setSelection(
                                findViewById<EditText>(R.id.mTvCount).text.length
                            )
                        } else {
                            var f = MyApp.instance.resources.getString(R.string.maximum_quantity)
                            f = String.format(f, it.store_amount.toString())
                            RxToast.showToastShort(f)

                            // Restoring the text from inside afterTextChanged runs this watcher
                            // again with the previous mCount.
                            findViewById<EditText>(R.id.mTvCount).setText(mCount.toString())
                            findViewById<EditText>(R.id.mTvCount).setSelection(
                                findViewById<EditText>(R.id.mTvCount).text.length
                            )
                        }
                    }
                }

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        // The cursor is shown only while the field has focus, and is placed after the last digit.
        findViewById<EditText>(R.id.mTvCount).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                findViewById<EditText>(R.id.mTvCount).isCursorVisible = true
                findViewById<EditText>(R.id.mTvCount).setSelection(
                    findViewById<EditText>(R.id.mTvCount).text.length
                )
            } else
                findViewById<EditText>(R.id.mTvCount).isCursorVisible = false
        }

        // When the keyboard opens, the count field takes focus; when it closes, focus moves to
        // mRlLayout, so the focus listener hides the cursor.
        SoftKeyBoardListener(mContext as Activity).setOnSoftKeyBoardChangeListener(object :
            SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                findViewById<EditText>(R.id.mTvCount).isFocusable = true
                findViewById<EditText>(R.id.mTvCount).isFocusableInTouchMode = true
                findViewById<EditText>(R.id.mTvCount).requestFocus()//获取焦点 光标出现
            }

            override fun keyBoardHide(height: Int) {
                findViewById<EditText>(R.id.mTvCount).clearFocus()
                findViewById<EditText>(R.id.mTvCount).requestFocus()
                findViewById<RelativeLayout>(R.id.mRlLayout).isFocusable = true
                findViewById<RelativeLayout>(R.id.mRlLayout).isFocusableInTouchMode = true
                findViewById<RelativeLayout>(R.id.mRlLayout).requestFocus()

            }

        })

        //立即购买
        findViewById<TextView>(R.id.mTvBuyNow).setOnClickListener {
            // Both checks are needed: the spec text can be non-empty from partial selections while
            // no full SKU is matched.
            if (mChooseSkuDialogBean != null &&
                !findViewById<TextView>(R.id.mTvChooseParams).text.toString().isNullOrEmpty()
            ) {
                // mCount is 0 when setDataSource found no SKU with stock, or when the user typed
                // 0.
                if (mCount == 0) {
                    RxToast.showToastShort(R.string.hint_select_quantity)
                } else {
                    // Without a token the login screen opens with login_type 1 and the dialog
                    // stays open.
                    if (MyApp.mToken.isNullOrEmpty()) {
                        mContext.startActivity<LoginAct3>("login_type" to 1)
                        return@setOnClickListener
                    }
                    mContext.startActivity<ConfirmOrderAct>(
                        "sku_id" to mChooseSkuDialogBean?.id,
                        "amount" to mCount,
                        "anchor_id" to pushId
                    )
                    // dismiss also hides the soft keyboard through the override below.
                    dismiss()
                }
            } else {
                RxToast.showToastShort(R.string.hint_product_options)
            }
        }
    }

    /**
     * Selector SKU ids are the bean ids as strings, so the match compares the string form; the
     * first match is used and the loop stops.
     */
    private fun showParamsData(chooseSku: Sku) {
        goodsDetailBean?.skus?.forEach { sku ->
            if ("${sku.id}" == chooseSku.id) {
                mChooseSkuDialogBean = sku
                // Lowers the count to the new SKU's stock, for example 4 to 2, or to 0 for a SKU
                // with no stock.
                if (mCount > sku.store_amount) {
                    mCount = sku.store_amount
                    findViewById<EditText>(R.id.mTvCount).setText(mCount.toString())
                }
                findViewById<ImageView>(R.id.mIvCover).loadSqure(sku.images?.firstOrNull())
                findViewById<TextView>(R.id.mTvPrice).text =
                    "${MyApp.mCountryCoin} ${sku.price}"
                // An empty original price leaves the text set by an earlier SKU in place.
                if (sku.original_price.isNotEmpty())
                    findViewById<TextView>(R.id.mTvOriginalPrice).text =
                        "${MyApp.mCountryCoin} ${sku.original_price}"
                showChooseSpec()
                return
            }
        }
    }

    private fun showChooseSpec() {
        sb.setLength(0) // 每次都要清空，否则会叠加

        val set = showParamsHash.keys
        for (key in set) {
            sb.append(key + ":" + showParamsHash[key] + ", ")
        }

        if (sb.lastIndexOf(", ") != -1) {
            sb.deleteCharAt(sb.lastIndexOf(", "))
        }
        findViewById<TextView>(R.id.mTvChooseParams).text = sb.toString()
    }

    /**
     * Hides the keyboard before the dialog goes away, so it is not left open over the activity.
     */
    override fun dismiss() {
        RxKeyboardTool.hideSoftInput(mContext as Activity)
        super.dismiss()
    }

    /*获取数据*/
    fun setDataSource() {
        // Each bean SKU becomes a Sku whose attributes are its spec name and value pairs, the form
        // SkuSelectScrollView works with.
        val skus = arrayListOf<Sku>()
        goodsDetailBean?.skus?.forEach {
            val sku = Sku()
            sku.id = "${it.id}"
            sku.stockQuantity = it.store_amount
            val attributes = arrayListOf<SkuAttribute>()
            it.specs.forEach {
                val skuAttribute = SkuAttribute(it.spec_name, it.value)
                attributes.add(skuAttribute)
            }
            sku.attributes = attributes
            skus.add(sku)
        }
        // The first SKU with stock is preselected; if none has stock, the count is set to 0 and
        // the first SKU is preselected anyway.
        var initiallySelectedSku: Sku? = skus.find {
            it.stockQuantity > 0
        }
        if (initiallySelectedSku == null) {
            mCount = 0
            findViewById<EditText>(R.id.mTvCount).setText(mCount.toString())
            initiallySelectedSku = skus.firstOrNull()
        }
        findViewById<SkuSelectScrollView>(R.id.mSkuView).skuList = skus
        findViewById<SkuSelectScrollView>(R.id.mSkuView).setListener(object : OnSkuListener {
            override fun onUnselected(unselectedAttribute: SkuAttribute?) {
                // Unselecting any attribute drops the matched SKU, so buy now is blocked until a
                // full combination is chosen again.
                mChooseSkuDialogBean = null
                showParamsHash.remove(unselectedAttribute?.key)
                showChooseSpec()
            }

            override fun onSelect(selectAttribute: SkuAttribute?) {
                selectAttribute?.let { showParamsHash[it.key] = it.value }
                showChooseSpec()
            }

            override fun onSkuSelected(sku: Sku?) {
                sku ?: return
                // A full match rebuilds the map from that SKU's own attributes, replacing any
                // partial entries.
                showParamsHash.clear()
                sku.attributes.forEach { showParamsHash[it.key] = it.value }
                showParamsData(sku)
            }
        })
        if (initiallySelectedSku != null)
            findViewById<SkuSelectScrollView>(R.id.mSkuView).selectedSku = initiallySelectedSku
        if (initiallySelectedSku != null)
            // showParamsHash is first filled from the preselected SKU's attributes.
            initiallySelectedSku.attributes.forEach {
                showParamsHash[it.key] = it.value
            }
        // Updates price, image and count for the preselected SKU and stores it as
        // mChooseSkuDialogBean.
        initiallySelectedSku?.let {
            showParamsData(it)
        }
    }
}
