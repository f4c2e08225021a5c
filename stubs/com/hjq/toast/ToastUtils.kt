// Stand-in for ToastUtils (com.hjq.toast, not served by any registry): only the members this app calls, written from its callers.
package com.hjq.toast

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Shows short android.widget.Toast messages on the application context, from any thread. */
object ToastUtils {
    @SuppressLint("StaticFieldLeak")
    private var app: Context? = null

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        val action = Runnable { Toast.makeText(context(), text, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else Handler(Looper.getMainLooper()).post(action)
    }

    @JvmStatic
    fun show(resId: Int) = show(context().getText(resId))

    /** The application given to init; before init, the running application (found through ActivityThread). */
    private fun context(): Context {
        app?.let { return it }
        val current = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
        } catch (e: Exception) {
            null
        }
        return current ?: throw IllegalStateException("ToastUtils.init(application) has not been called")
    }
}
