/*
 * Shows a dialog where the shopper picks a SKU and a quantity for one product, then either buys it
 * now or adds it to the cart. setDataSource turns the product's SKUs into the list used by the SKU
 * picker and preselects one. The picker's callbacks write attribute labels into showParamsHash,
 * which showChooseSpec renders as text. showParamsData maps the picked SKU back to the product's
 * own SKU, updates image and price, bounds the quantity and reports the choice. mCount is shared
 * by the plus and minus buttons and the count field, and is bounded by the SKU's store_amount. The
 * type set by showDialog decides which action button is visible.
 */
package app.sytadex.shop.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsDetailBeanV2
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.activity.ConfirmOrderActV2
import app.sytadex.shop.ui.activity.LoginAct3
import app.sytadex.shop.utils.SoftKeyBoardListener

import com.vondear.rxtool.RxDeviceTool
import com.vondear.rxtool.RxKeyboardTool
import com.vondear.rxtool.view.RxToast
import com.wuhenzhizao.sku.bean.Sku
import com.wuhenzhizao.sku.bean.SkuAttribute
import com.wuhenzhizao.sku.view.OnSkuListener
import com.wuhenzhizao.sku.view.SkuSelectScrollView

import cc.shinichi.library.ImagePreview

import kotlinx.android.synthetic.main.dialog_choose_goods_params.*

import org.jetbrains.anko.startActivity

/**
 * 说明：选择商品规则对话框
 */
class ChooseGoodsParamsV2Dialog(var goodsDetailBean: GoodsDetailBeanV2? = null, var mChooseSkuDialogBean: GoodsDetailBeanV2.Sku? = null, c: Context, private val onChooseGoodsParamsListeners: (mChooseSkuDialogBean: GoodsDetailBeanV2.Sku?, params: String) -> Unit, private val onClickAddCartListeners: (count: Int) -> Unit) : BaseDialog(c) {

    private var type = 0 //0：添加购车进来的 其余情况加入购物车都是 1：立即购买进来的
    /**
     * 选择商品数量
     */
    var mCount: Int = 1

    /**
     * 保存已经选择的规则和对应值，用来把用户的选择的规则显示出来处理
     */
    private val showParamsHash = LinkedHashMap<String, String>()

    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_choose_goods_params
    }

    override fun initWidget() {
        // The dialog is full width and half the screen height; setDataSource runs before
        // changeBtn, so the count field and preselected SKU are filled when the buttons are set
        // up.
        window!!.setWindowAnimations(R.style.popwindow_anim_style)//弹出和进入的动画
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            RxDeviceTool.getScreenHeight(mContext) / 2
        )
        setDataSource()
        changeBtn()
    }

    override fun setEventListeners() {

        mIvCover.setOnClickListener {
            // Previews only the currently chosen SKU's image, as a one-image list opened at index
            // 0; nothing happens before a SKU is known.
            it.checkSingleClick {
                if (mChooseSkuDialogBean != null) {
                    ImagePreview
                        .getInstance()
                        .setContext(mContext)

                        .setShowCloseButton(true)

                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(0)

                        .setImageList(mutableListOf(mChooseSkuDialogBean!!.image))

                        // 开启预览
                        .start()
                }
            }
        }

        mTvAddCount.setOnClickListener {
            it.checkSingleClick {
                if (mChooseSkuDialogBean != null){
                    // Stops at the stock limit: with store_amount 5 and mCount 5 the tap shows the
                    // maximum-quantity toast with 5 instead of incrementing.
                    if (mChooseSkuDialogBean!!.store_amount > mCount) {
                        mCount++
                        findViewById<EditText>(R.id.mTvCount).setText(mCount.toString())
                    } else {
                        val str = MyApp.instance.resources.getString(R.string.maximum_quantity)
                        RxToast.showToastShort(
                            String.format(
                                str,
                                mChooseSkuDialogBean!!.store_amount.toString()
                            )
                        )
                    }
                }
            }
        }

        mTvSubCount.setOnClickListener {
            it.checkSingleClick {
                // The minus button never takes the count below 1, although typing can still set 0.
                if (mCount > 1) {
                    mCount--
                    findViewById<EditText>(R.id.mTvCount).setText(mCount.toString())
                }
            }
        }

        mIvClose.setOnClickListener {
            it.checkSingleClick {
                dismiss()
            }
        }
        mTvCount.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (mChooseSkuDialogBean != null){
                    // Empty text is ignored, so mCount keeps its last value while the field is
                    // cleared for retyping.
                    if (findViewById<EditText>(R.id.mTvCount).text.toString().isNotEmpty()) {
                        // Text that is not a valid Int, such as an overflowing number, becomes
                        // Int.MAX_VALUE and so falls into the over-stock branch. With stock 5,
                        // typing 12 while mCount is 3 shows the toast and rewrites the field to 3.
                        if (mChooseSkuDialogBean!!.store_amount >= (findViewById<EditText>(R.id.mTvCount).text.toString().toIntOrNull() ?: Int.MAX_VALUE)) {
                            mCount = findViewById<EditText>(R.id.mTvCount).text.toString().toInt()
                            findViewById<EditText>(R.id.mTvCount).setSelection(findViewById<EditText>(R.id.mTvCount).text.length)
                        } else {
                            val str = MyApp.instance.resources.getString(R.string.maximum_quantity)
                            RxToast.showToastShort(
                                String.format(
                                    str,
                                    mChooseSkuDialogBean!!.store_amount.toString()
                                )
                            )
                            // This setText fires afterTextChanged again. mCount is first held within
                            // stock, so the second pass takes the first branch and the loop stops.
                            mCount = mCount.coerceAtMost(mChooseSkuDialogBean!!.store_amount)
                            findViewById<EditText>(R.id.mTvCount).setText(mCount.toString())
                            findViewById<EditText>(R.id.mTvCount).setSelection(findViewById<EditText>(R.id.mTvCount).text.length)
                        }
                    }
                }
            }
        })

        // The cursor is shown only while the count field has focus, and focusing moves the cursor
        // to the end of the text.
        mTvCount.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    findViewById<EditText>(R.id.mTvCount).isCursorVisible = true
                    findViewById<EditText>(R.id.mTvCount).setSelection(findViewById<EditText>(R.id.mTvCount).text.length)
                } else {
                    findViewById<EditText>(R.id.mTvCount).isCursorVisible = false
                }
            }
        }
        SoftKeyBoardListener(mContext as Activity).setOnSoftKeyBoardChangeListener(object: SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            override fun keyBoardShow(height: Int) {
                findViewById<EditText>(R.id.mTvCount).isFocusable = true
                findViewById<EditText>(R.id.mTvCount).isFocusableInTouchMode = true
                findViewById<EditText>(R.id.mTvCount).requestFocus()
            }

            // Moving focus to mRlLayout once the keyboard hides takes it off the count field,
            // which hides the cursor through the focus listener.
            override fun keyBoardHide(height: Int) {
                findViewById<EditText>(R.id.mTvCount).clearFocus()
                findViewById<EditText>(R.id.mTvCount).requestFocus()
                findViewById<RelativeLayout>(R.id.mRlLayout).isFocusable = true
                findViewById<RelativeLayout>(R.id.mRlLayout).isFocusableInTouchMode = true
                findViewById<RelativeLayout>(R.id.mRlLayout).requestFocus()

            }

        })

        mSkuView.setListener(object : OnSkuListener {
            override fun onSkuSelected(sku: Sku?) {
                if (sku != null) {
                    // A complete SKU overwrites every attribute label with that SKU's values
                    // before its data is shown.
                    sku.attributes.forEach {
                        showParamsHash[it.key] = it.value
                    }
                    //展示出商品图片，价格
                    showParamsData(sku)
                }
            }

            override fun onSelect(selectAttribute: SkuAttribute?) {
                //显示选择的信息
                if (selectAttribute != null) {
                    // LinkedHashMap keeps the order in which keys were first added, so labels are
                    // listed in a stable order while values change.
                    showParamsHash[selectAttribute.key] = selectAttribute.value

                    showChooseSpec()
                }
            }

            override fun onUnselected(unselectedAttribute: SkuAttribute?) {
                if (unselectedAttribute != null) {
                    // An unselected attribute keeps its key with a dash, so the label stays listed
                    // and the text stays non-empty.
                    showParamsHash[unselectedAttribute.key] = "-"
                    showChooseSpec()
                }
            }
        })

        mTvBuyNow.setOnClickListener {
            if (mChooseSkuDialogBean != null) {
                // A non-empty choice text means at least one attribute has been recorded in
                // showParamsHash.
                if (findViewById<TextView>(R.id.mTvChooseParams).text.toString().isNotEmpty()) {
                    // A count of 0 is possible when typed or when showParamsData bounds the count
                    // to a SKU with no stock.
                    if (mCount == 0){
                        RxToast.showToastShort(R.string.hint_select_quantity)
                        return@setOnClickListener
                    }
                    // Without a login token the user is sent to the login screen, and the dialog
                    // stays open.
                    if (MyApp.mToken.isNullOrEmpty()) {
                        mContext.startActivity<LoginAct3>(
                            "login_type" to 1
                        )
                        return@setOnClickListener

                    }
                    // The order screen gets the SKU id and amount as strings; the dialog closes
                    // only after the activity is started.
                    mContext.startActivity<ConfirmOrderActV2>(
                        "sku_id" to mChooseSkuDialogBean?.id.toString(),
                        "amount" to mCount.toString()
                    )
                    dismiss()
                } else {
                    RxToast.showToastShort(R.string.hint_product_options)
                }
            } else {
                RxToast.showToastShort(R.string.hint_product_options)
            }
        }

        // Runs the same checks as buy-now, but hands the count to the caller's add-cart callback
        // instead of opening an order.
        mTvAddCart.setOnClickListener {
            if (mChooseSkuDialogBean != null) {
                if (findViewById<TextView>(R.id.mTvChooseParams).text.toString().isNotEmpty()) {
                    if (mCount == 0){
                        RxToast.showToastShort(R.string.hint_select_quantity)
                        return@setOnClickListener
                    }
                    if (MyApp.mToken.isNullOrEmpty()) {
                        mContext.startActivity<LoginAct3>(
                            "login_type" to 1
                        )
                        return@setOnClickListener
                    }
                    onClickAddCartListeners.invoke(mCount)
                    dismiss()
                } else {
                    RxToast.showToastShort(R.string.hint_product_options)
                }
            } else {
                RxToast.showToastShort(R.string.hint_product_options)
            }
        }
    }

    /**
     * 商品参数，图片，价钱
     */
    private fun showParamsData(chooseSku: Sku) {
        // Sku ids are the product SKU ids turned into strings in setDataSource, so the lookup
        // compares them as strings; an unknown id changes nothing.
        val chooseSkuDialogBean = goodsDetailBean?.skus?.firstOrNull {
            it.id.toString() == chooseSku.id
        }
        if (chooseSkuDialogBean != null) {
            mChooseSkuDialogBean = chooseSkuDialogBean
            // Switching to a SKU with less stock lowers the count: mCount 4 on a SKU with
            // store_amount 2 becomes 2.
            if (mCount > chooseSkuDialogBean.store_amount) {
                mCount = chooseSkuDialogBean.store_amount
                findViewById<EditText>(R.id.mTvCount).setText(mCount.toString())
            }
            findViewById<ImageView>(R.id.mIvCover).loadSqure(chooseSkuDialogBean.image)
            findViewById<TextView>(R.id.mTvPrice).text =
                "${MyApp.mCountryCoin} ${chooseSkuDialogBean.price}"
            // showChooseSpec must run before the callback, because the callback reads the freshly
            // rendered choice text.
            showChooseSpec()
            //返回已有商品选项信息
            onChooseGoodsParamsListeners.invoke(
                mChooseSkuDialogBean,
                findViewById<TextView>(R.id.mTvChooseParams).text.toString()
            )
        }
    }

    /**
     * One buffer is reused for every render and cleared at the start of each one.
     */
    private val sb = StringBuffer()

    /**
     * 选择商品规格
     */
    private fun showChooseSpec() {
        sb.setLength(0)
        for (key in showParamsHash.keys) {
            sb.append(key + ":" + showParamsHash[key] + ", ")
        }
        // Removes the comma of the final separator; the check skips the deletion when the map is
        // empty.
        if (sb.lastIndexOf(", ") != -1) {
            sb.deleteCharAt(sb.lastIndexOf(", "))
        }
        Log.e("shit", sb.toString())
        findViewById<TextView>(R.id.mTvChooseParams).text = sb.toString()
    }

    override fun dismiss() {
        RxKeyboardTool.hideSoftInput(mContext as Activity)
        super.dismiss()
    }

    /**
     * Rebuilds the picker from goodsDetailBean and resets the count to 1; with no SKUs nothing is
     * preselected and mChooseSkuDialogBean keeps its constructor value.
     */
    fun setDataSource() {
        val skus = goodsDetailBean?.skus
        var buySku: Sku? = null
        val skuList = ArrayList<Sku>()
        val specs = goodsDetailBean?.specs
        skus?.let { it ->
            it.forEach { goodsDetailBeanSku ->
                val attributeList = ArrayList<SkuAttribute>()
                // Attribute names come from the product-level specs by position, so each SKU's
                // spec list must line up with goodsDetailBean.specs and be no longer than it.
                goodsDetailBeanSku.specs.forEachIndexed { index, spec ->
                    attributeList.add(
                        SkuAttribute(
                            specs!![index].name, spec.value
                        )
                    )
                }

                skuList.add(
                    Sku().apply {
                        stockQuantity = goodsDetailBeanSku.store_amount
                        id = goodsDetailBeanSku.id.toString()
                        attributes = attributeList
                    }
                )
                // The first SKU flagged as selected is preselected; later flagged ones are
                // ignored.
                if (goodsDetailBeanSku.selected && buySku == null) {
                    buySku = skuList[skuList.size - 1]
                }
            }
        }
        // With no flagged SKU the first one is used.
        if (buySku == null && skuList.size > 0) {
            buySku = skuList[0]
        }

        mCount  = 1
        // Setting the text fires the count watcher, which accepts 1 when the current SKU has
        // stock.
        findViewById<EditText>(R.id.mTvCount).setText(mCount.toString())
        mSkuView.setSkuList(skuList)
        // Selecting in the picker alone does not fill the labels, so they are filled here and
        // showParamsData is called directly.
        mSkuView.setSelectedSku(buySku)
        buySku?.let {
            it.attributes.forEach { skuAttribute ->
                showParamsHash[skuAttribute.key] = skuAttribute.value
            }
            showParamsData(it)
        }
    }

    /**
     * @param type 0：添加购车进来的 其余情况加入购物车都是 1：立即购买进来的
     */
    fun showDialog(type: Int) {
        // The type is stored first, so a later changeBtn call from initWidget also uses it.
        this.type = type
        // changeBtn is skipped while the add-cart view cannot be found.
        if (findViewById<TextView>(R.id.mTvAddCart) != null){
            changeBtn()
        }
        show()
    }
    fun changeBtn(){
        // Type 0 shows only the add-cart button; any other value hides it and shows the buy-now
        // button's container.
        if (this.type == 0){
            findViewById<TextView>(R.id.mTvAddCart).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.mTvBuyNow).parent as View).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.mTvAddCart).visibility = View.GONE
            (findViewById<TextView>(R.id.mTvBuyNow).parent as View).visibility = View.VISIBLE

        }
    }
}
