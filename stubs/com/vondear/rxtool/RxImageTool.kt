// Stand-in for RxTool (com.vondear.rxtool, not served by any registry): only the members this app calls, written from its callers.
package com.vondear.rxtool

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object RxImageTool {
    /** Density-independent pixels to pixels for the app's screen, rounded. */
    @JvmStatic
    fun dp2px(dpValue: Float): Int =
        (dpValue * RxTool.getContext().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(dipValue: Float): Int = dp2px(dipValue)

    /** Writes the bitmap to the file in the given format (quality 100); true on success. */
    @JvmStatic
    fun save(src: Bitmap?, file: File?, format: Bitmap.CompressFormat): Boolean {
        if (src == null || src.isRecycled || file == null) return false
        return try {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { src.compress(format, 100, it) }
        } catch (e: Exception) {
            false
        }
    }

    /** The same, for a file given by its path. */
    @JvmStatic
    fun save(src: Bitmap?, filePath: String?, format: Bitmap.CompressFormat): Boolean =
        save(src, if (filePath.isNullOrBlank()) null else File(filePath), format)
}
