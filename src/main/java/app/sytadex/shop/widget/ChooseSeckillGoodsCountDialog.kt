/*
 * Shows a quantity picker for a flash-sale item. initWidget fills in the cover, price and spec
 * from the bean. It enables the buy button only when status is "processing"; otherwise the button
 * shows the status text. The plus button, minus button and typed input all update mCount, which is
 * kept between 1 and total_bets. Typing an out-of-range value puts the field back to the last
 * accepted mCount. The buy button passes the bean and mCount to the caller's callback and closes
 * the dialog, and dismiss hides the soft keyboard before closing.
 */
package app.sytadex.shop.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.SeckillGoodsBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.utils.SoftKeyBoardListener
import com.vondear.rxtool.RxKeyboardTool
import com.vondear.rxtool.view.RxToast

class ChooseSeckillGoodsCountDialog(
    c: Context,
    private val seckillGoodsBean: SeckillGoodsBean?,
    private val onClickBuyNow: (seckillGoodsBean: SeckillGoodsBean,count: Int) -> Unit
) : BaseDialog(c) {

    /**
     * Holds the last accepted quantity, starting at 1; this is the value handed to onClickBuyNow.
     */
    private var mCount = 1

    override fun getDialogLayoutId(): Int = R.layout.dialog_choose_seckill_goods_count

    override fun initWidget() {
        seckillGoodsBean?.apply {
            findViewById<ImageView>(R.id.mIvCover).loadSqure(images.firstOrNull()?.url)
            findViewById<TextView>(R.id.mTvPrice).text = "$bet_price"
            findViewById<TextView>(R.id.mTvChooseParams).text = spec
            if(status == "processing"){
                findViewById<TextView>(R.id.mTvBuyNow).text = mContext.getString(R.string.buy_now)
                findViewById<TextView>(R.id.mTvBuyNow).isEnabled = true
            }else{
                findViewById<TextView>(R.id.mTvBuyNow).text = status
                findViewById<TextView>(R.id.mTvBuyNow).isEnabled = false
            }
        }
    }

    override fun setEventListeners() {
        findViewById<TextView>(R.id.mTvAddCount).setOnClickListener(View.OnClickListener {
            it.checkSingleClick{
                seckillGoodsBean?.apply {
                    // The count only goes up while it is below total_bets; for example, with
                    // total_bets 5 and mCount 5, a tap shows the maximum-quantity toast instead of
                    // moving to 6.
                    if(total_bets > mCount){
                        mCount++
                        findViewById<EditText>(R.id.mTvCount).setText("$mCount")
                    }else{
                        RxToast.showToastShort(String.format(MyApp.instance.resources.getString(R.string.maximum_quantity),"$total_bets"))
                    }
                }
            }
        })

        findViewById<TextView>(R.id.mTvSubCount).setOnClickListener(View.OnClickListener {
            it.checkSingleClick{
                // The count never drops below 1; at 1 the minus tap does nothing.
                if(mCount > 1){
                    mCount--
                    findViewById<EditText>(R.id.mTvCount).setText("$mCount")
                }
            }
        })

        findViewById<EditText>(R.id.mTvCount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each setText here runs afterTextChanged again, but the restored text is mCount,
            // which is already in range, so the second pass only stores it again.
            override fun afterTextChanged(s: Editable?) {
                seckillGoodsBean?.apply {
                    // An empty field is left alone and mCount keeps its previous value, so
                    // clearing the box and then buying still uses the last valid count.
                    if(findViewById<EditText>(R.id.mTvCount).text.toString().isNotEmpty()){
                        // Text that does not parse, such as a number too long for Int, becomes
                        // Int.MAX_VALUE, so it skips this branch and gets the over-maximum toast;
                        // a parsed value below 1, such as 0, is replaced by mCount.
                        if((findViewById<EditText>(R.id.mTvCount).text.toString().toIntOrNull() ?: Int.MAX_VALUE) < 1){
                            findViewById<EditText>(R.id.mTvCount).setText("$mCount")
                            findViewById<EditText>(R.id.mTvCount).setSelection(findViewById<EditText>(R.id.mTvCount).text.length)
                        }else if(total_bets >= (findViewById<EditText>(R.id.mTvCount).text.toString().toIntOrNull() ?: Int.MAX_VALUE)){
                            mCount = findViewById<EditText>(R.id.mTvCount).text.toString().toInt()
                            // Moves the cursor to the end of the text so further typing adds
                            // digits after the current value.
                            findViewById<EditText>(R.id.mTvCount).setSelection(findViewById<EditText>(R.id.mTvCount).text.length)
                        }else{
                            RxToast.showToastShort(String.format(MyApp.instance.resources.getString(R.string.maximum_quantity),"$total_bets"))
                            findViewById<EditText>(R.id.mTvCount).setText("$mCount")
                            findViewById<EditText>(R.id.mTvCount).setSelection(findViewById<EditText>(R.id.mTvCount).text.length)
                        }
                    }
                }

            }
        })

        // The cursor is visible only while the count field has focus.
        findViewById<EditText>(R.id.mTvCount).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                findViewById<EditText>(R.id.mTvCount).isCursorVisible = true
                findViewById<EditText>(R.id.mTvCount).setSelection(findViewById<EditText>(R.id.mTvCount).text.length)
            } else {
                findViewById<EditText>(R.id.mTvCount).isCursorVisible = false
            }

        }
        // 键盘监听
        val softKeyBoardListener = SoftKeyBoardListener(mContext as Activity)
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                findViewById<EditText>(R.id.mTvCount).isFocusable = true
                findViewById<EditText>(R.id.mTvCount).isFocusableInTouchMode = true
                findViewById<EditText>(R.id.mTvCount).requestFocus()
            }

            // Moving focus to mRlLayout takes it away from the count field, which makes the focus
            // listener above hide the cursor.
            override fun keyBoardHide(height: Int) {
                findViewById<EditText>(R.id.mTvCount).clearFocus()
                findViewById<EditText>(R.id.mTvCount).requestFocus()
                findViewById<RelativeLayout>(R.id.mRlLayout).isFocusable = true
                findViewById<RelativeLayout>(R.id.mRlLayout).isFocusableInTouchMode = true
                findViewById<RelativeLayout>(R.id.mRlLayout).requestFocus()
            }
        })


        // If the bean is null, a tap does nothing and the dialog stays open.
        findViewById<TextView>(R.id.mTvBuyNow).setOnClickListener(View.OnClickListener {
            seckillGoodsBean?.apply {
                onClickBuyNow.invoke(this,mCount)
                dismiss()
            }

        })
    }

    override fun dismiss() {
        // Hides the soft keyboard before the dialog closes so it is not left open over the screen
        // behind.
        RxKeyboardTool.hideSoftInput(mContext as Activity)
        super.dismiss()
    }
}
