/*
 * Plays a local video picked through the picture library. It takes the first LocalMedia from the
 * "file_path" extra and plays it in a GSY player with the title and fullscreen button hidden.
 * Playback follows the lifecycle: it pauses in onPause, resumes in onResume, and releases all
 * players and the orientation listener in onDestroy. Back presses from the player's own button or
 * the system both go through onBackPressed.
 */
package app.sytadex.shop.ui.activity

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.IBaseAct

import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

import kotlinx.android.synthetic.main.act_preview_video.*

import org.jetbrains.anko.imageResource

class PreviewVideoAct : IBaseAct() {

    private var orientationUtils: OrientationUtils? = null

    override fun getMLayoutRes(): Int? = R.layout.act_preview_video

    override fun initView(savedInstanceState: Bundle?) {
        // The caller must pass a non-empty list under "file_path". A missing extra fails the cast,
        // an empty list fails at index 0, and any further items are ignored.
        val mediaList = intent.getSerializableExtra("file_path") as List<LocalMedia>
        val realUrl = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) mediaList[0].androidQToPath else mediaList[0].path

        mVideoView.setUp("file://$realUrl", false, "")

        mVideoView.titleTextView.visibility = View.GONE
        mVideoView.backButton.imageResource = R.drawable.ic_close_white
        mVideoView.fullscreenButton.visibility = View.GONE

        // onBackPressed dereferences this with !!, so it has to be set here before any back press
        // can arrive.
        orientationUtils = OrientationUtils(this, mVideoView)

        mVideoView.setIsTouchWiget(true)

        mVideoView.startPlayLogic()
    }

    override fun isStatusBarDarkFont(): Boolean {
        return false
    }

    override fun createStatusBarConfig(): ImmersionBar? {
        mImmersionBar = ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.black)
            .statusBarDarkFont(isStatusBarDarkFont())
        return mImmersionBar
    }

    override fun setEventListeners() {
        // Routing through onBackPressed means the close icon also leaves landscape first instead
        // of closing straight away.
        mVideoView.backButton.setOnClickListener {
            onBackPressed()
        }

        mVideoView.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
            Log.e("shit", "$progress--$currentPosition")
        }
    }

    override fun dataObserver() {
    }

    override fun initLogic() {
    }

    override fun onPause() {
        super.onPause()
        mVideoView.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        mVideoView.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
    }

    override fun onBackPressed() {
        // In landscape (full screen) the first back press only leaves full screen
        if (orientationUtils!!.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mVideoView.fullscreenButton.performClick()
            return
        }

        mVideoView.setVideoAllCallBack(null)
        super.onBackPressed()
    }
}
