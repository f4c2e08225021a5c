// Stand-in for Tencent LiteAV (native library, can't run here): pusher settings, kept as given.
package com.tencent.rtmp

import android.graphics.Bitmap

class TXLivePushConfig {
    var pauseImg: Bitmap? = null
    var frontCamera: Boolean = true
    var watermark: Bitmap? = null
    var watermarkX = 0f
    var watermarkY = 0f
    var watermarkWidth = 0f

    /** Places the mark at x, y with the given width, each a fraction of the picture. */
    fun setWatermark(bitmap: Bitmap?, x: Float, y: Float, width: Float) {
        watermark = bitmap
        watermarkX = x
        watermarkY = y
        watermarkWidth = width
    }
}
