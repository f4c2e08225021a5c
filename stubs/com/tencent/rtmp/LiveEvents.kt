// Stand-in for Tencent LiteAV (native library, can't run here): posts player/pusher events to the
// main thread, dropping those of a session that was stopped meanwhile.
package com.tencent.rtmp

import android.os.Bundle
import android.os.Handler
import android.os.Looper

internal class LiveEvents {
    private val main = Handler(Looper.getMainLooper())
    var session = 0
        private set

    fun newSession(): Int = ++session
    fun stop() { session++ }

    fun post(session: Int, deliver: () -> Unit) {
        main.post { if (session == this.session) deliver() }
    }

    companion object {
        fun param(msg: String, extra: Bundle.() -> Unit = {}): Bundle = Bundle().apply {
            putString(TXLiveConstants.EVT_DESCRIPTION, msg)
            putLong(TXLiveConstants.EVT_TIME, System.currentTimeMillis())
            extra()
        }
    }
}
