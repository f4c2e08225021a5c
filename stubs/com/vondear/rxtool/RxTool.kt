// Stand-in for RxTool (com.vondear.rxtool, not served by any registry): only the members this app calls, written from its callers.
package com.vondear.rxtool

import android.annotation.SuppressLint
import android.content.Context
import java.security.MessageDigest

/** Holds the application context the other tools use, and hashes strings. */
object RxTool {
    @SuppressLint("StaticFieldLeak")
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    /** The context given to init; before init, the running application (found through ActivityThread). */
    @JvmStatic
    fun getContext(): Context {
        context?.let { return it }
        val app = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
        } catch (e: Exception) {
            null
        }
        return app ?: throw IllegalStateException("RxTool.init(context) has not been called")
    }

    /** Lower-case hex MD5 of the string's UTF-8 bytes. */
    @JvmStatic
    fun Md5(str: String): String =
        MessageDigest.getInstance("MD5").digest(str.toByteArray(Charsets.UTF_8))
            .joinToString("") { String.format("%02x", it.toInt() and 0xff) }
}
