// Stand-in for RxTool (com.vondear.rxtool, not served by any registry): only the members this app calls, written from its callers.
package com.vondear.rxtool

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object RxKeyboardTool {
    private fun imm(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

    /** Hides the soft keyboard from the activity's focused view (or its window). */
    @JvmStatic
    fun hideSoftInput(activity: Activity) {
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        imm(activity)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Hides the soft keyboard shown for this view's window. */
    @JvmStatic
    fun hideSoftInput(context: Context, view: View?) {
        if (view == null) return
        imm(context)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Focuses the view and shows the soft keyboard for it. */
    @JvmStatic
    fun showSoftInput(context: Context, view: View?) {
        if (view == null) return
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        imm(context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
