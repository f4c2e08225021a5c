/*
 * A dialog for choosing a product's specification (sku) and quantity, which then either hands the
 * quantity to an add-to-cart callback or opens order confirmation. setDataSource turns
 * goodsDetailBean.skus into the sku view's list and preselects one. Selections from the sku view
 * update showParamsHash. showParamsData maps the chosen sku back to its GoodsDetailBean.Sku,
 * stores it in mChooseSkuDialogBean and refreshes the cover, price and summary. mCount is the
 * quantity shared by the plus/minus buttons, the text watcher and both action buttons. type, set
 * by showDialog, decides which action button changeBtn shows.
 */
package app.sytadex.shop.widget

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsDetailBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.activity.ConfirmOrderAct
import app.sytadex.shop.ui.activity.LoginAct3
import app.sytadex.shop.utils.SoftKeyBoardListener

import cc.shinichi.library.ImagePreview

import com.vondear.rxtool.RxDeviceTool
import com.vondear.rxtool.RxKeyboardTool
import com.vondear.rxtool.view.RxToast
import com.wuhenzhizao.sku.bean.Sku
import com.wuhenzhizao.sku.bean.SkuAttribute
import com.wuhenzhizao.sku.view.OnSkuListener

import kotlinx.android.synthetic.main.dialog_choose_goods_params.*

import org.jetbrains.anko.startActivity

/**
 * 选择商品规格和数量的弹窗
 */
class ChooseGoodsParamsDialog(
    public var goodsDetailBean: GoodsDetailBean? = null,
    public var mChooseSkuDialogBean: GoodsDetailBean.Sku? = null,
    c: Context,
    private val onChooseGoodsParamsListeners: (GoodsDetailBean.Sku, String) -> Unit,
    private val onClickAddCartListeners: (Int) -> Unit
) : BaseDialog(c) {
    /**
     * 0 shows the add-to-cart button; any other value shows the buy-now container instead (see
     * changeBtn).
     */
    private var type = 0
    /**
     * Selected quantity, mirrored in mTvCount. It starts at 1, is set to 0 when no sku has stock,
     * and is lowered to the chosen sku's store_amount when that sku changes.
     */
    private var mCount = 1
    private var shpe_type = ""


    /**
     * Makes the window full width and half the screen height, then fills the data and applies the
     * button type.
     */
    override fun initWidget() {
        this.window!!.apply {
            setWindowAnimations(R.style.popwindow_anim_style)
            //各种设置（样式、位置宽高等）
            setLayout(//dialog的宽
                WindowManager.LayoutParams.MATCH_PARENT,
                //dialog的高
                RxDeviceTool.getScreenHeight(mContext) / 2
            )
        }

        setDataSource()
        changeBtn()
    }

    override fun setEventListeners() {
        // Previews the current sku's images from index 0; does nothing until a sku bean is set.
        mIvCover.setOnClickListener {
            it.checkSingleClick {
                mChooseSkuDialogBean?.apply {
                    ImagePreview.getInstance()
                        //上下文，必须是activity，不需要担心内存泄漏，本图片预览框架已经处理
                        .setContext(mContext)
                        //显示关闭按钮，默认显示
                        .setShowCloseButton(true)
                        //设置初始显示的图片索引，从0开始
                        .setIndex(0)
                        //有多少图片就设置多少,如果是一张图，就设置一张
                        .setImageList(images)
                        //开启预览
                        .start()
                }
            }
        }

        mTvAddCount.setOnClickListener {
            it.checkSingleClick {
                mChooseSkuDialogBean?.apply {
                    // Grows only while below stock; e.g. store_amount 3 and mCount 3 shows the
                    // maximum-quantity toast with "3" instead.
                    if (mCount < store_amount) {
                        mCount++
                        mTvCount.setText(mCount.toString())
                    } else {
                        var string = MyApp.instance.resources.getString(R.string.maximum_quantity)
                        string = String.format(string, store_amount.toString())
                        RxToast.showToastShort(string)
                    }
                }
            }
        }
        mTvSubCount.setOnClickListener {
            it.checkSingleClick {
                // The minus button never goes below 1, and it does nothing if mCount is already 0
                // from an out-of-stock start.
                if (mCount > 1) {
                    mCount--
                    mTvCount.setText(mCount.toString())
                }
            }
        }

        mIvClose.setOnClickListener {
            it.checkSingleClick {
                dismiss()
            }
        }
        // Keeps mCount in step with what the user types into the count field.
        mTvCount.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                mChooseSkuDialogBean?.apply {
                    // Empty text is ignored, so mCount keeps its last value while the field is
                    // cleared.
                    if (mTvCount.text.toString().isNotEmpty()) {
                        // Non-numeric or overflowing text becomes Int.MAX_VALUE and so goes to the
                        // over-limit branch. E.g. store_amount 5 and typed "8": toast, mCount
                        // stays at min(previous, 5), and the field is reset.
                        if (store_amount >= (mTvCount.text.toString().toIntOrNull() ?: Int.MAX_VALUE)) {
                            mCount = mTvCount.text.toString().toInt()
                            mTvCount.setSelection(mTvCount.text.length);
                        } else {
                            var string =
                                MyApp.instance.resources.getString(R.string.maximum_quantity)
                            string = String.format(string, store_amount.toString())
                            RxToast.showToastShort(string)
                            mCount = minOf(mCount, store_amount)
                            // Setting the text re-enters this watcher; the reset value is within
                            // stock, so the second pass takes the first branch and stops.
                            mTvCount.setText(mCount.toString())
                            mTvCount.setSelection(mTvCount.text.length);
                        }
                    }
                }


            }

        })

        // Shows the cursor only while the count field has focus, with the caret placed at the end.
        mTvCount.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    //获取焦点
                    mTvCount.isCursorVisible = true //设置光标为显示
                    mTvCount.setSelection(mTvCount.text.length);
                } else {
                    //失去焦点
                    mTvCount.isCursorVisible = false //设置光标为不显示
                }
            }
        // 输入框获取焦点,键盘遮挡
        SoftKeyBoardListener((mContext as Activity)).setOnSoftKeyBoardChangeListener(object :
            SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // When the keyboard opens, the count field is made focusable and takes focus.
            override fun keyBoardShow(height: Int) {
                mTvCount.apply {
                    setFocusable(true) //设置输入框可聚集
                    setFocusableInTouchMode(true) //设置触摸聚焦
                    requestFocus() //请求焦点
                }
            }

            // On keyboard hide, the parent layout requests focus last, so focus leaves the count
            // field and its cursor is hidden.
            override fun keyBoardHide(height: Int) {
                mTvCount.apply {
                    clearFocus() //失去聚焦
                    requestFocus()
                }
                mRlLayout.apply {
                    setFocusable(true) //设置父容器可聚集
                    setFocusableInTouchMode(true) //设置触摸聚焦
                    requestFocus() //请求焦点
                }
            }
        })

        // Keeps showParamsHash in step with the sku view; an attribute that is deselected is shown
        // as "-".
        mSkuView.setListener(object : OnSkuListener {
            override fun onUnselected(unselectedAttribute: SkuAttribute?) {
                unselectedAttribute?.apply {
                    showParamsHash[key] = "-"
                    showChooseSpec()
                }
            }

            // A complete selection records all of its attributes, then showParamsData resolves the
            // matching bean sku.
            override fun onSkuSelected(sku: Sku?) {
                sku?.apply {
                    for (item in sku.attributes) {
                        showParamsHash[item.key] = item.value
                    }
                    showParamsData(sku)
                }
            }

            override fun onSelect(selectAttribute: SkuAttribute?) {
                selectAttribute?.apply {
                    showParamsHash[key] = value
                    showChooseSpec()
                }
            }
        })

        // Needs a sku bean, a non-empty summary, a non-zero count and a login token; without a
        // token it opens login with login_type 1. Otherwise it passes sku_id and amount to
        // ConfirmOrderAct.
        mTvBuyNow.setOnClickListener {
            mChooseSkuDialogBean?.apply {
                // The summary is non-empty whenever showParamsHash has any key, even if some
                // values are "-".
                if (mTvChooseParams.text.toString().isNotEmpty()) {
                    if (mCount == 0) {
                        RxToast.showToastShort(R.string.hint_select_quantity)
                        return@setOnClickListener
                    }
                    val token = MyApp.mToken
                    if (token.isNullOrEmpty()) {
                        mContext.startActivity<LoginAct3>(
                            "login_type" to 1
                        )
                        return@setOnClickListener
                    }
                    mContext.startActivity<ConfirmOrderAct>(
                        "sku_id" to id,
                        "amount" to mCount
                    )
                    dismiss()
                    return@setOnClickListener
                }
            }
            // Reached when there is no sku bean or the summary is empty.
            RxToast.showToastShort(R.string.hint_product_options)
        }

        // Runs the same checks as buy-now, but passes mCount to onClickAddCartListeners instead of
        // opening an activity.
        mTvAddCart.setOnClickListener {
            mChooseSkuDialogBean?.apply {
                if (mTvChooseParams.text.toString().isNotEmpty()) {
                    if (mCount == 0) {
                        RxToast.showToastShort(R.string.hint_select_quantity)
                        return@setOnClickListener
                    }
                    val token = MyApp.mToken
                    if (token.isNullOrEmpty()) {
                        mContext.startActivity<LoginAct3>(
                            "login_type" to 1
                        )
                        return@setOnClickListener
                    }
                    onClickAddCartListeners(mCount)
                    dismiss()
                    return@setOnClickListener
                }
            }
            RxToast.showToastShort(R.string.hint_product_options)
        }
    }

    /**
     * Insertion order fixes the order of attributes in the summary; updating an existing key keeps
     * its place.
     */
    private val showParamsHash = LinkedHashMap<String, String>()

    /**
     * A reused buffer for the summary text, cleared on each showChooseSpec call.
     */
    private val sb = StringBuffer()
    private fun showParamsData(chooseSku: Sku) {
        // Compares ids as strings, because the sku view's ids were made with toString in
        // setDataSource.
        val index =
            goodsDetailBean?.skus?.indexOfFirst { item -> item.id.toString() == chooseSku.id }
        index?.apply {
            // With no matching id, nothing in the dialog changes.
            if (this == -1) {
                return@apply
            }
            goodsDetailBean?.skus?.get(index)
                ?.apply {
                    mChooseSkuDialogBean = this
                    // Lowers the quantity to the new sku's stock; e.g. mCount 4 with store_amount
                    // 2 gives 2, and zero stock gives 0.
                    if (mCount > store_amount) {
                        mCount = store_amount
                        mTvCount.setText(mCount.toString())
                    }
                    mIvCover.loadSqure(images?.firstOrNull())
                    mTvPrice.setText(MyApp.mCountryCoin + " " + price)
                    // With an empty original price, the old text and flags are left as they were.
                    if (original_price.isNotEmpty()) {
                        mTvOriginalPrice.setText(MyApp.mCountryCoin + " " + original_price)
                        // The strike-through is added to the paint flags already set.
                        mTvOriginalPrice.paint.flags = mTvOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG;
                    }
                    showChooseSpec()
                    // The caller receives the resolved bean sku and the summary text just written.
                    onChooseGoodsParamsListeners(this, mTvChooseParams.text.toString())
                }
        }
    }

    private fun showChooseSpec() {
        sb.setLength(0)
        val set = showParamsHash.keys //键 就是 key 存在一个set集合中
        for (key in set) {
            this.sb.append(key).append(":").append(showParamsHash.get(key)).append(", ")
        }
        // Only the comma of the last ", " is removed; e.g. "a:1, b:2, " becomes "a:1, b:2 " with a
        // trailing space.
        if (sb.lastIndexOf(", ") != -1) {
            sb.deleteCharAt(sb.lastIndexOf(", "))
        }
        Log.e("shit", sb.toString())
        mTvChooseParams.setText(sb.toString())
    }


    /**
     * The keyboard is hidden before dismissing; mContext must be an Activity for this cast.
     */
    override fun dismiss() {
        RxKeyboardTool.hideSoftInput(mContext as Activity);
        super.dismiss()
    }

    /**
     * Builds the sku view's list from the bean skus; a null skus list gives an empty list.
     */
    fun setDataSource() {
        val skus = goodsDetailBean?.skus
        val mList = skus?.map {
            Sku().apply {
                id = it.id.toString()
                stockQuantity = it.store_amount
                attributes = it.specs.map {
                    SkuAttribute(it.spec_name, it.value)
                }
            }
        } ?: ArrayList()
        // Role "normal", null or empty hides the save label. Other roles show anchor_save with
        // diff_price of the sku bean held before this method selects one.
        if (MyApp.mRole == "normal" || MyApp.mRole.isNullOrEmpty()) {
            mTvBtnSave.visibility = View.GONE
        } else {
            mTvBtnSave.visibility = View.VISIBLE
            mTvBtnSave.setText(
                String.format(
                    context.getString(
                        R.string.anchor_save,
                        mChooseSkuDialogBean?.diff_price
                    )
                )
            )
        }
        // Preselects the first sku with stock. If none has stock, the count becomes 0 and the
        // first sku is still selected. An empty list selects nothing.
        var selectedSku = mList.firstOrNull {
            it.stockQuantity > 0
        }
        if (selectedSku == null) {
            mCount = 0
            mTvCount.setText(mCount.toString())
            selectedSku = mList.firstOrNull()
        }
        // The list is given to the sku view before the selection that refers to it.
        mSkuView.setSkuList(mList)
        mSkuView.setSelectedSku(selectedSku)
        // Fills the summary map directly from the preselected sku, then resolves it like a user
        // selection.
        selectedSku?.apply {
            for (item in attributes) {
                showParamsHash[item.key] = item.value
            }
            showParamsData(this)
        }
    }

    /**
     * Stores the type first. changeBtn runs here only once the layout's views exist; otherwise
     * initWidget applies the stored type.
     */
    fun showDialog(type: Int) {
        this.type = type
        if (mTvAddCart != null)
            changeBtn()
        show()
    }

    /**
     * Hides or shows mTvBuyNow's parent, so the whole container around buy-now toggles with it.
     */
    fun changeBtn() {
        if (type == 0) {
            mTvAddCart.visibility = View.VISIBLE
            (mTvBuyNow.parent as View).visibility = View.GONE
        } else {
            mTvAddCart.visibility = View.GONE
            (mTvBuyNow.parent as View).visibility = View.VISIBLE
        }
    }

    override fun getDialogLayoutId() = R.layout.dialog_choose_goods_params
}
