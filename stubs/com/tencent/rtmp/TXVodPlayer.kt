// Stand-in for Tencent LiteAV (native library, can't run here): a VOD player without media.
// startPlay answers 0 and reports PLAY_EVT_PLAY_BEGIN then PLAY_EVT_PLAY_PROGRESS (progress 0,
// duration 0) on the main thread; seek/resume report progress again; stopPlay ends the session
// (events still queued for it are dropped). Nothing is decoded or rendered.
package com.tencent.rtmp

import android.content.Context
import com.tencent.rtmp.ui.TXCloudVideoView

class TXVodPlayer(context: Context) {
    private val events = LiveEvents()
    private var listener: ITXVodPlayListener? = null
    private var view: TXCloudVideoView? = null
    private var session = -1
    private var position = 0
    private val duration = 0

    var isPlaying: Boolean = false
        private set

    fun setPlayerView(view: TXCloudVideoView?) { this.view = view }

    fun setVodListener(listener: ITXVodPlayListener?) { this.listener = listener }

    /** @return 0, or -1 without a file id. */
    fun startPlay(auth: TXPlayerAuthBuilder): Int = begin(auth.fileId)

    /** @return 0, or -1 for an empty URL. */
    fun startPlay(url: String?): Int = begin(url ?: "")

    private fun begin(source: String): Int {
        if (source.isEmpty()) return -1
        session = events.newSession()
        position = 0
        isPlaying = true
        fire(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin")
        progress()
        return 0
    }

    private fun fire(event: Int, msg: String, extra: android.os.Bundle.() -> Unit = {}) {
        val s = session
        val param = LiveEvents.param(msg, extra)
        events.post(s) { listener?.onPlayEvent(this, event, param) }
    }

    private fun progress() = fire(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "progress") {
        putInt(TXLiveConstants.EVT_PLAY_PROGRESS, position)
        putInt(TXLiveConstants.EVT_PLAY_DURATION, duration)
    }

    /** Seconds; clamped to the (empty) media. */
    fun seek(time: Int) {
        if (session != events.session) return
        position = time.coerceIn(0, duration)
        progress()
    }

    fun pause() { if (session == events.session) isPlaying = false }

    fun resume() {
        if (session != events.session) return
        isPlaying = true
        progress()
    }

    /** @return 0. */
    fun stopPlay(clearLastFrame: Boolean): Int {
        events.stop()
        isPlaying = false
        return 0
    }
}
