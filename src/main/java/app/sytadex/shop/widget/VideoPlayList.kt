/*
 * A list-item video player built on JzvdStd that plays muted by default, hides nearly all stock
 * controls, and keeps its sound state in the mIv view's tag (0 or 1). playerVideo reads an
 * ItemFolllow from this view's tag, sets a proxied source through MyApp.proxy when needed, then
 * starts playback. Each time playback begins, onStatePlaying mutes, then either reapplies the
 * stored sound state after a completion-triggered restart or resets it to muted. A click opens
 * VideoDetailAct for the tagged item.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ItemFolllow
import app.sytadex.shop.ui.activity.VideoDetailAct
import app.sytadex.shop.ui.fragment.FollowFrag

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.tencent.mm.opensdk.utils.Log

import kotlinx.android.synthetic.main.video_play_list.view.*

import org.jetbrains.anko.startActivity

class VideoPlayList constructor(context: Context,
                                attrs: AttributeSet?) : JzvdStd(context, attrs) {

    /**
     * Set by onCompletion and cleared by the next onStatePlaying, so the restart after a finished
     * clip keeps the user's sound choice instead of resetting to muted.
     */
    var isLoop = false

    override fun init(context: Context?) {
        super.init(context)
        posterImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        titleTextView.visibility = View.GONE
        mIv.setOnClickListener { toggleVolume() }
        mVideoView.isEnabled=false
        // With its listener removed, the start button does nothing on its own when clicked.
        startButton.setOnClickListener(null)
    }


    override fun changeUiToNormal() {
        super.changeUiToNormal()
        startButton.visibility = View.GONE
        startButton.setImageResource(R.mipmap.ic_play)
        bottomProgressBar.visibility = View.GONE
        bottomContainer.visibility = View.GONE
        progressBar.visibility = View.GONE
        topContainer.visibility = View.GONE
    }

    override fun setAllControlsVisiblity(topCon: Int, bottomCon: Int, startBtn: Int,
                                         loadingPro: Int, posterImg: Int,
                                         bottomPro: Int, retryLayout: Int) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout)
        topContainer.visibility = topCon
        // The bottom container and progress bar stay GONE whatever values the caller passes, so
        // they never show.
        bottomContainer.visibility = View.GONE
        loadingProgressBar.visibility = loadingPro
        progressBar.visibility = View.GONE
        posterImageView.visibility = posterImg
        mRetryLayout.visibility = retryLayout
    }

    override fun onClickUiToggle() {
        super.onClickUiToggle()
        // The toggle is forwarded as a start-button click, and then the containers and bars the
        // superclass may have shown are hidden again.
        startButton.performClick()
        bottomContainer.visibility = View.GONE
        topContainer.visibility = View.GONE
        bottomProgressBar.visibility = View.GONE
        progressBar.visibility = View.GONE
    }


    override fun onStatePause() {
        Log.e("测试", "暂停了")
        super.onStatePause()
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        // Mutes on every switch to playing. For example, if the user unmuted (tag 1) and the clip
        // completed, isLoop is true, so setVolume sees tag 1 and restores full volume. Otherwise
        // tag becomes 0 and the icon shows muted.
        mediaInterface.setVolume(0f, 0f)
        if (isLoop) {
            setVolume()
            isLoop = false
        } else {
            mIv.tag = 0
            mIv.isSelected = false
        }
    }

    override fun onCompletion() {
        super.onCompletion()
        isLoop = true
        startVideoAfterPreloading()
    }

    private fun toggleVolume() {
        // A null or 0 tag means muted. A click moves it to 1 with full volume, and any other value
        // goes back to 0 and silence.
        if (mIv.tag == null || mIv.tag as Int == 0) {
            mIv.tag = 1
            mediaInterface.setVolume(1f, 1f)
            mIv.isSelected = true
            return
        }
        mIv.tag = 0
        mediaInterface.setVolume(0f, 0f)
        mIv.isSelected = false
        Log.e("测试", "静音播放")
    }

    private fun setVolume() {
        // Unlike toggleVolume, this reapplies the stored state without toggling it; a null tag counts
        // as muted.
        if (mIv.tag == null || mIv.tag as Int == 0) {
            mIv.tag = 0
            mediaInterface.setVolume(0f, 0f)
            mIv.isSelected = false
            return
        }
        mIv.tag = 1
        mediaInterface.setVolume(1f, 1f)
        mIv.isSelected = true
    }

    override fun updateStartImage() {
        // All four listed states hide both views, and any other state leaves them as they are.
        when (state) {
            Jzvd.STATE_PLAYING -> {
                startButton.visibility = View.GONE
                replayTextView.visibility = View.GONE
            }
            Jzvd.STATE_ERROR -> {
                startButton.visibility = View.GONE
                replayTextView.visibility = View.GONE
            }
            Jzvd.STATE_AUTO_COMPLETE -> {
                startButton.visibility = View.GONE
                replayTextView.visibility = View.GONE
            }
            Jzvd.STATE_PAUSE -> {
                startButton.visibility = View.GONE
                replayTextView.visibility = View.GONE
            }
            else -> {
            }
        }
        Log.e("测试", "播放状态" + state)
    }

    /**
     * 是否播放中
     */
    fun isPlay() = state == Jzvd.STATE_PLAYING


    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false leaves touch events unconsumed by this listener.
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.video_play_list
    }

    override fun onClick(v: View?) {
        // Without a tag the click is ignored, and the tag is expected to be an ItemFolllow.
        tag ?: return
        val data = tag as ItemFolllow
        FollowFrag.hostActivity.startActivity<VideoDetailAct>(
                "id" to data.id,
                "isSidle" to false)

    }

    /**
     * 播放视频
     */
    fun playerVideo() {
        tag ?: return
        val data = tag as ItemFolllow
        // Only uncached videos get a new source built from the proxy URL. Cached ones start with
        // whatever source was set up earlier.
        if (!MyApp.proxy.isCached(data.video)) {
            val proxyUrl = MyApp.proxy.getProxyUrl(data.video)
            setUp(JZDataSource(proxyUrl), 0)
        }
        startVideoAfterPreloading()
    }

    fun start() {
        // Starts the media directly and runs onStatePlaying by hand, which applies the mute and
        // loop logic.
        mediaInterface.start()
        onStatePlaying()
    }

    /**
     * 停止播放
     */
    fun release() {
        // Releases every Jzvd player, not only this instance.
        Jzvd.releaseAllVideos()
    }
}
