// Stand-in for Tencent LiteAV (native library, can't run here): a pusher without camera or
// encoder. startCameraPreview reports PUSH_EVT_OPEN_CAMERA_SUCC, or PUSH_ERR_OPEN_CAMERA_FAIL when
// the app lacks the CAMERA permission; startPusher answers 0 for an rtmp:// URL and reports
// PUSH_EVT_CONNECT_SUCC and PUSH_EVT_PUSH_BEGIN; stopPusher ends it. Events come on the main thread.
// BGM: there is no audio output, so a track plays as zero-length (start, then complete with 0).
package com.tencent.rtmp

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import com.tencent.rtmp.ui.TXCloudVideoView
import java.io.File

class TXLivePusher(context: Context) {
    interface OnBGMNotify {
        fun onBGMStart()
        fun onBGMProgress(progress: Long, duration: Long)
        fun onBGMComplete(err: Int)
    }

    private val appContext: Context = context.applicationContext ?: context
    private val events = LiveEvents()
    private val previewEvents = LiveEvents()
    private var listener: ITXLivePushListener? = null
    private var bgmNotify: OnBGMNotify? = null
    private var config = TXLivePushConfig()
    private var previewView: TXCloudVideoView? = null

    var isPushing: Boolean = false
        private set
    var isPaused: Boolean = false
        private set
    var isMuted: Boolean = false
        private set

    fun setConfig(config: TXLivePushConfig) { this.config = config }
    fun getConfig(): TXLivePushConfig = config

    fun setPushListener(listener: ITXLivePushListener?) { this.listener = listener }

    fun startCameraPreview(view: TXCloudVideoView?) {
        previewView = view
        val s = previewEvents.newSession()
        val granted = appContext.checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid()) ==
            PackageManager.PERMISSION_GRANTED
        val event = if (granted) TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC else TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL
        val param = LiveEvents.param(if (granted) "camera opened" else "camera permission missing")
        previewEvents.post(s) { listener?.onPushEvent(event, param) }
    }

    fun stopCameraPreview(isNeedClearLastImg: Boolean) {
        previewEvents.stop()
        previewView = null
    }

    /** @return 0, or -1 for a URL that is not rtmp://. */
    fun startPusher(url: String?): Int {
        if (url.isNullOrEmpty() || !url.startsWith("rtmp://")) return -1
        val s = events.newSession()
        isPushing = true
        isPaused = false
        for ((event, msg) in listOf(
            TXLiveConstants.PUSH_EVT_CONNECT_SUCC to "connected",
            TXLiveConstants.PUSH_EVT_PUSH_BEGIN to "push begin"
        )) {
            val param = LiveEvents.param(msg)
            events.post(s) { listener?.onPushEvent(event, param) }
        }
        return 0
    }

    fun stopPusher() {
        events.stop()
        isPushing = false
        isPaused = false
    }

    fun pausePusher() { if (isPushing) isPaused = true }
    fun resumePusher() { isPaused = false }

    fun setMute(mute: Boolean) { isMuted = mute }

    /** Camera facing flips; there is no camera behind it. */
    fun switchCamera() { config.frontCamera = !config.frontCamera }

    /** @return false: there is no flash here. */
    fun turnOnFlashLight(enable: Boolean): Boolean = false

    /** @return true: the levels are accepted (there is no filter to apply them to). */
    fun setBeautyFilter(style: Int, beautyLevel: Int, whiteningLevel: Int, ruddinessLevel: Int): Boolean = true

    fun setBGMNofify(notify: OnBGMNotify?) { bgmNotify = notify }

    /** @return false when [path] is not a readable file. */
    fun playBGM(path: String?): Boolean {
        if (path.isNullOrEmpty() || !File(path).canRead()) return false
        val n = bgmNotify ?: return true
        n.onBGMStart()
        n.onBGMComplete(0)
        return true
    }

    fun stopBGM(): Boolean = true
    fun pauseBGM(): Boolean = true
    fun resumeBGM(): Boolean = true
}
