// Stand-in for Tencent LiteAV (native library, can't run here): pusher settings, kept as given.
package com.tencent.rtmp

import android.graphics.Bitmap

class TXLivePushConfig {
    var pauseImg: Bitmap? = null
    var frontCamera: Boolean = true
    var watermark: Bitmap? = null
}
