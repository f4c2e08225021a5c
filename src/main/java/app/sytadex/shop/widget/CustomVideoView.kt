/*
 * Extends the GSY standard player with a full-screen overlay that shows a back button, an avatar,
 * a nickname and a title. Callers set the avatar, nickname, title and back-button listener on the
 * inline player. When full screen starts, these values are copied onto the new full-screen
 * instance and its overlay is shown. When full screen ends, the overlay on that instance is hidden
 * again.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.sytadex.shop.R
import app.sytadex.shop.ext.loadCircle

import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

class CustomVideoView : StandardGSYVideoPlayer {

    /**
     * The overlay data lives on the inline player and is copied only in startWindowFullscreen, so
     * setting it later does not change a full-screen copy already on screen.
     */
    private var avatar: String? = ""
    private var nickname = ""
    private var articleTitle = ""
    private var mOnFullBackListeners: OnFullBackListeners? = null

    private lateinit var mIvFullBack: ImageView
    private lateinit var mLlOpt: LinearLayout
    private lateinit var mIvAvatar: ImageView
    private lateinit var mTvNickname: TextView
    private lateinit var mTvTitle: TextView

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag)

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    /**
     * Binds the overlay views after super.init has set up the player's layout, so the lateinit
     * fields are ready before any switch to full screen.
     */
    override fun init(context: Context?) {
        super.init(context)

        mIvFullBack = findViewById(R.id.mIvFullBack)
        mLlOpt = findViewById(R.id.mLlOpt)
        mIvAvatar = findViewById(R.id.mIvAvatar)
        mTvNickname = findViewById(R.id.mTvNickname)
        mTvTitle = findViewById(R.id.mTvTitle)

    }

    override fun getLayoutId(): Int {
        return R.layout.custom_video
    }


    /**
     * Restores the inline player when full screen ends. It removes the full-screen container from
     * vp, copies parameters from gsyVideoPlayer (the full-screen instance) back into this player,
     * takes back the manager's last state and listener, reattaches the texture view and restores
     * the system bars.
     */
    override fun resolveNormalVideoShow(oldF: View?, vp: ViewGroup?, gsyVideoPlayer: GSYVideoPlayer?) {
        if (oldF != null && oldF.parent != null) {
            val viewGroup = oldF.parent as ViewGroup
            vp!!.removeView(viewGroup)
        }
        val gsyVideoManager = getGSYVideoManager()
        mCurrentState = gsyVideoManager.lastState
        if (gsyVideoPlayer != null) {
            cloneParams(gsyVideoPlayer, this)
        }
        // Network-state tracking is recreated for any state other than normal and auto-complete.
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
            createNetWorkState()
        }
        // The listener saved as last is made active again and the slot is cleared, so callbacks
        // return to this inline player.
        getGSYVideoManager().setListener(getGSYVideoManager().lastListener())
        getGSYVideoManager().setLastListener(null)
        setStateAndUi(mCurrentState)
        addTextureView()
        mSaveChangeViewTIme = System.currentTimeMillis()
        if (mVideoAllCallBack != null) {
            Debuger.printfError("onQuitFullscreen")
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this)
        }
        mIfCurrentIsFullscreen = false
        if (mHideKey) {
            CommonUtil.showNavKey(mContext, mSystemUiVisibility)
        }
        CommonUtil.showSupportActionBar(mContext, mActionBar, mStatusBar)
        if (fullscreenButton != null) {
            fullscreenButton.setImageResource(enlargeImageRes)
        }


        (gsyVideoPlayer as CustomVideoView).mIvFullBack.visibility = View.GONE
        gsyVideoPlayer.mLlOpt.visibility = View.GONE
    }

    /**
     * The base call creates the full-screen player as a new instance of this class, and the
     * overlay is then filled from this inline player's fields. A back listener must be set first,
     * because the !! below throws on null.
     */
    override fun startWindowFullscreen(context: Context?, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        val gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar)
        val video = ((gsyBaseVideoPlayer) as CustomVideoView)

        video.mIvFullBack.visibility = View.VISIBLE
        video.mLlOpt.visibility = View.VISIBLE

        //头像 昵称 标题
        video.mIvAvatar.loadCircle(avatar)
        video.mTvNickname.text = nickname
        video.mTvTitle.text = articleTitle

        video.setOnFullBackListeners(mOnFullBackListeners!!)

        // The handler reads the listener from the full-screen copy, which was just given the same
        // listener.
        video.mIvFullBack.setOnClickListener {
            video.mOnFullBackListeners?.onClickFullBack()
        }
        return video
    }

    //全屏返回按钮点击回调
    interface OnFullBackListeners {
        fun onClickFullBack()
    }

    fun setOnFullBackListeners(listener: OnFullBackListeners) {
        mOnFullBackListeners = listener
    }

    /**
     * A null url is kept as it is and handed to loadCircle when full screen starts.
     */
    fun setAvatar(url: String?) {
        this.avatar = url
    }

    fun setNickname(nickname: String) {
        this.nickname = nickname
    }

    fun setTitle(title: String) {
        this.articleTitle = title
    }


}
