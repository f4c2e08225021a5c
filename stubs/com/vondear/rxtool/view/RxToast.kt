// Stand-in for RxTool (com.vondear.rxtool, not served by any registry): only the members this app calls, written from its callers.
package com.vondear.rxtool.view

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.vondear.rxtool.RxTool

/** Shows android.widget.Toast messages on the application context (from any thread). */
object RxToast {
    @JvmStatic
    fun showToast(text: CharSequence?) = show(text, Toast.LENGTH_LONG)

    @JvmStatic
    fun showToast(resId: Int) = show(RxTool.getContext().getText(resId), Toast.LENGTH_LONG)

    @JvmStatic
    fun showToastShort(text: CharSequence?) = show(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showToastShort(resId: Int) = show(RxTool.getContext().getText(resId), Toast.LENGTH_SHORT)

    private fun show(text: CharSequence?, duration: Int) {
        if (text.isNullOrEmpty()) return
        val action = Runnable { Toast.makeText(RxTool.getContext(), text, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else Handler(Looper.getMainLooper()).post(action)
    }
}
