/*
 * Shows a bottom-anchored comment input dialog whose send key hands the trimmed text to a SendMsg
 * callback and then closes it. A caller sets the callback with setSendMsg, then calls showDialog,
 * which shows the window, applies the hint and asks for the soft keyboard. The touch dispatch
 * override hides the keyboard when a press lands outside the focused EditText, and it keeps normal
 * touch delivery for every other event.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import app.sytadex.shop.R

import com.vondear.rxtool.RxKeyboardTool

class KeyBordDialog(context: Context) : BaseDialog(context) {
    /**
     * Must be assigned through setSendMsg before the user presses send, or the lateinit access
     * throws.
     */
    lateinit var sendMsg: SendMsg
    lateinit var textView: TextView
    var hint=""
    override fun initWidget() {
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.popwindow_anim_style)
        setCancelable(true)
        // Applies the hint field; showDialog later replaces it with its own hint argument.
        findViewById<EditText>(R.id.mEditComment).hint=hint

    }

    /**
     * Returns this so the setter can be chained straight into showDialog.
     */
    fun setSendMsg(sendMsg: SendMsg):KeyBordDialog{

        this.sendMsg=sendMsg
        return this
    }

    override fun setEventListeners() {
        findViewById<EditText>(R.id.mEditComment).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Trimming means a field holding only spaces sends nothing and the dialog stays
                // open; "  hi " is sent as "hi".
                val contents = findViewById<EditText>(R.id.mEditComment).text.toString().trim()
                if (contents.isNotEmpty()) { //发布消息
                    RxKeyboardTool.hideSoftInput(context, v as EditText)
                    sendMsg.send(contents)
                    // Clearing before dismiss leaves the field empty if the same dialog instance
                    // is shown again.
                    findViewById<EditText>(R.id.mEditComment).setText("")
                    dismiss()
                }
            }
            // Returning false lets the default editor action handling run as well.
            false
        }
        setOnDismissListener {
        }
    }

    fun showDialog(mTextView: TextView, hint: String="") {
        textView = mTextView
        show()
        if (findViewById<EditText>(R.id.mEditComment)!= null) {
            findViewById<EditText>(R.id.mEditComment).hint = hint
        }
        //延时显示键盘
        findViewById<EditText>(R.id.mEditComment).postDelayed(Runnable {
            // Posted rather than called directly, so the keyboard request runs after show() has
            // been processed.
            RxKeyboardTool.showSoftInput(context,findViewById<EditText>(R.id.mEditComment))
        }, 0)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 拦截down事件且隐藏键盘，防止影响布局
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            // Example: with the field at window y 800 to 920, a press at y 700 is outside it, so
            // the keyboard is hidden before the press is dispatched as usual.
            if (isShouldHideInput(v, ev)) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v!!.windowToken, 0)

            }
            return super.dispatchTouchEvent(ev)
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (window!!.superDispatchTouchEvent(ev)) {
            return true

        }
        // Reached only for events other than down that no view in the window consumed.
        return onTouchEvent(ev)
    }

    override fun getDialogLayoutId(): Int {
       return R.layout.dialog_keybord
    }
    interface  SendMsg{
        fun send(msg:String)
    }
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // The strict comparisons mean a press exactly on an edge counts as outside.
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上
        return false
    }
}
