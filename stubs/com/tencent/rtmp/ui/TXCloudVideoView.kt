// Stand-in for Tencent LiteAV (native library, can't run here): the video surface. There is no
// renderer here, so it shows nothing; it only remembers what it was told.
package com.tencent.rtmp.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class TXCloudVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var renderMode: Int = 0
        private set
    var isDestroyed: Boolean = false
        private set

    fun setRenderMode(mode: Int) { renderMode = mode }

    /** Margins of the (absent) debug log overlay. */
    fun setLogMargin(left: Float, right: Float, top: Float, bottom: Float) {}

    fun onDestroy() { isDestroyed = true }
}
