package app.sytadex.shop.widget

import android.content.Context
import android.util.AttributeSet

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

/**
 * Full-page player of the video feed (VideoDetailAct). The adapter sets it up with the cache-proxy
 * URL and keeps the raw video URL as the view's tag; playerVideo() starts it (setting it up from
 * the tag when nothing was set up yet). A finished video starts again from the beginning.
 */
class VideoPlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JzvdStd(context, attrs) {

    /** Starts playback unless it is already playing or preparing. */
    fun playerVideo() {
        if (jzDataSource == null) {
            val url = tag as? String ?: return
            setUp(url, "")
        }
        if (state == Jzvd.STATE_PLAYING || state == Jzvd.STATE_PREPARING) return
        startVideo()
    }

    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        startVideo()
    }
}
