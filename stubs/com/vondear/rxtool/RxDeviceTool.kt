// Stand-in for RxTool (com.vondear.rxtool, not served by any registry): only the members this app calls, written from its callers.
package com.vondear.rxtool

import android.content.Context

object RxDeviceTool {
    /** Screen width in pixels, from the resources' DisplayMetrics. */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int = context!!.resources.displayMetrics.widthPixels

    /** Screen height in pixels, from the resources' DisplayMetrics. */
    @JvmStatic
    fun getScreenHeight(context: Context?): Int = context!!.resources.displayMetrics.heightPixels
}
