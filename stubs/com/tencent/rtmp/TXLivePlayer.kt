// Stand-in for Tencent LiteAV (native library, can't run here): a live-stream player without
// media. startPlay answers 0 for an rtmp/http(s) URL and reports PLAY_EVT_CONNECT_SUCC,
// PLAY_EVT_RTMP_STREAM_BEGIN and PLAY_EVT_PLAY_BEGIN on the main thread; stopPlay ends it.
package com.tencent.rtmp

import android.content.Context
import com.tencent.rtmp.ui.TXCloudVideoView

class TXLivePlayer(context: Context) {
    private val events = LiveEvents()
    private var listener: ITXLivePlayListener? = null
    private var view: TXCloudVideoView? = null

    var isPlaying: Boolean = false
        private set

    fun setPlayerView(view: TXCloudVideoView?) { this.view = view }

    fun setPlayListener(listener: ITXLivePlayListener?) { this.listener = listener }

    /** @return 0; -1 empty URL; -2 URL not rtmp/http(s); -3 unknown play type. */
    fun startPlay(url: String?, playType: Int): Int {
        if (url.isNullOrEmpty()) return -1
        if (!(url.startsWith("rtmp://") || url.startsWith("http://") || url.startsWith("https://"))) return -2
        if (playType !in PLAY_TYPE_LIVE_RTMP..PLAY_TYPE_LIVE_RTMP_ACC) return -3
        val s = events.newSession()
        isPlaying = true
        for ((event, msg) in listOf(
            TXLiveConstants.PLAY_EVT_CONNECT_SUCC to "connected",
            TXLiveConstants.PLAY_EVT_RTMP_STREAM_BEGIN to "stream begin",
            TXLiveConstants.PLAY_EVT_PLAY_BEGIN to "play begin"
        )) {
            val param = LiveEvents.param(msg)
            events.post(s) { listener?.onPlayEvent(event, param) }
        }
        return 0
    }

    fun pause() { isPlaying = false }

    fun resume() { isPlaying = true }

    /** @return 0. */
    fun stopPlay(clearLastFrame: Boolean): Int {
        events.stop()
        isPlaying = false
        return 0
    }

    companion object {
        const val PLAY_TYPE_LIVE_RTMP = 0
        const val PLAY_TYPE_LIVE_FLV = 1
        const val PLAY_TYPE_VOD_FLV = 2
        const val PLAY_TYPE_VOD_HLS = 3
        const val PLAY_TYPE_VOD_MP4 = 4
        const val PLAY_TYPE_LIVE_RTMP_ACC = 5
    }
}
