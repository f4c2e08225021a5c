/*
 * Supplies a base for dialogs that sit at the bottom of the screen and span its full width, with a
 * layout that each subclass supplies. onCreate inflates the subclass layout, then calls initWidget
 * before setEventListeners, so the views already hold data when listeners are attached. Touch
 * dispatch hides the soft keyboard when a press lands outside the focused EditText.
 */
package app.sytadex.shop.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.sytadex.shop.R

abstract class BaseDialog (protected val mContext:Context): Dialog(mContext, R.style.CustomDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = View.inflate(mContext, getDialogLayoutId(), null)
        setContentView(contentView)
        // Sizing and gravity are applied to the window only after the content view is set.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        setCancelable(true)
        // Subclasses can rely on findViewById working here, because the content view is already
        // set.
        initWidget()
        setEventListeners()
    }

    // Hide the soft keyboard when a touch lands outside the focused EditText
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {
                val im = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                im.hideSoftInputFromWindow(v!!.windowToken, 0)
            }
            return super.dispatchTouchEvent(ev)
        }
        // Events other than ACTION_DOWN go to the window first and reach onTouchEvent only if the
        // window leaves them unhandled.
        return if (window!!.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            // The bounds checks are strict, so a press exactly on an edge counts as outside. For
            // example, with a field at (0,100) sized 300x50, a press at y=200 returns true.
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }
    abstract fun getDialogLayoutId():Int
    abstract fun initWidget()
    abstract fun setEventListeners()
}
