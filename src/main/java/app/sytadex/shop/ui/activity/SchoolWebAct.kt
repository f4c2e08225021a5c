/*
 * Shows a school detail page in which a WebView loads a URL from the launch intent, and an
 * optional video player shows the item's video under a cover image. initLogic reads the DATA,
 * WEB_TITLE and WEB_URL extras and loads the page. It sets up the player only when the bean has
 * both a video and a cover. The isPlay and isPause flags carry state from the player callbacks to
 * onPause, onResume and onDestroy. Back presses first leave fullscreen, then step back through web
 * history, and only then close the activity.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import app.sytadex.shop.R
import app.sytadex.shop.bean.SchoolBean
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.VipViewModel
import app.sytadex.shop.widget.CustomVideoView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import kotlinx.android.synthetic.main.act_school_web.*

/**
 * @Description：校园web详情
 */
class SchoolWebAct : BaseAct<VipViewModel>() {

    //校园详情bean
    private var bean: SchoolBean.Children? = null
    //方向管理辅助类
    private var orientationUtils: OrientationUtils? = null
    //是否播放
    private var isPlay = false
    //是否暂停
    private var isPause = false
    //封面图
    private val coverImageView by lazy { ImageView(this) }

    companion object {
        /**
         * Intent extra keys; the DATA extra must hold a SchoolBean.Children, because initLogic
         * casts it to a non-null type and would throw if it were missing.
         */
        const val DATA: String = "data"
        const val WEB_URL: String = "web_url"
        const val WEB_TITLE: String = "web_title"
    }

    override fun getMLayoutRes(): Int? = R.layout.act_school_web

    @SuppressLint("JavascriptInterface")
    override fun initView(savedInstanceState: Bundle?) {
        // Scripts, DOM storage and file access are on, and zoom is allowed without the on-screen
        // controls. The page uses a wide viewport in overview mode, and LOAD_NO_CACHE skips the
        // cache on every load.
        mWebView.settings.apply {
            savePassword = false
            javaScriptEnabled = true
            allowFileAccess = true
            setSupportZoom(true);
            builtInZoomControls = false
            domStorageEnabled = true
            useWideViewPort = true
            setGeolocationEnabled(true)
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        // Exposes this activity to page scripts under the name nonogirl.
        mWebView.addJavascriptInterface(this,"nonogirl")
    }

    override fun setEventListeners() {
        mWebView.webViewClient = object : WebViewClient() {

            // When the requested URL string is non-empty and the view reports a null hit-test
            // result, the URL is loaded in this same WebView through the tracking helper and the
            // navigation is consumed. Every other case falls back to the default handling.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val result: WebView.HitTestResult? = view?.hitTestResult
                if (!TextUtils.isEmpty(request?.url.toString()) && result == null) {
                    view?.let { SensorsDataAutoTrackHelper.loadUrl(it, request?.url.toString()) }
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The progress bar is visible from page start until onPageFinished hides it, and
                // onProgressChanged fills it in the meantime.
                mProgressBar.visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                mProgressBar.visibility = View.GONE
                super.onPageFinished(view, url)
            }
        }

        mWebView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                mProgressBar.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }
        }

        mWebView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the key-down of BACK is consumed, and only while the WebView has history.
                // The key-up and every other key pass through.
                return if (event?.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK){
                        if (mWebView.canGoBack()) {
                            mWebView.goBack() //goBack()表示返回webView的上一页面
                            return true
                        }
                    }
                    false
                } else false
            }
        })

        mWebView.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(
                url: String?, userAgent: String?, contentDisposition: String?,
                mimetype: String?, contentLength: Long
            ) {
                // Downloads are not saved here; the URL goes to any app that accepts ACTION_VIEW.
                // If no app handles it, the exception is swallowed and nothing happens.
                val load_url = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, load_url)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        })

        // The toolbar back icon runs the same layered chain as the system back key.
        onClickIvBackEvent { onBackPressed() }

        mCustomVideoView?.setVideoAllCallBack(object : GSYSampleCallBack(){

            override fun onStartPrepared(url: String?, vararg objects: Any?) {
                super.onStartPrepared(url, *objects)
            }

            /**
             * 开始加载视频完成监听
             */
            override fun onPrepared(url: String?, vararg objects: Any?) {
                super.onPrepared(url, *objects)
                // Rotation stays disabled until the video is prepared, and isPlay records that
                // onDestroy must release this player.
                orientationUtils?.isEnable = true
                isPlay = true
            }

            /**
             * 点击空白处全屏播放
             */
            override fun onClickBlank(url: String?, vararg objects: Any?) {
                super.onClickBlank(url, *objects)
                //进入全屏模式
                mCustomVideoView?.startWindowFullscreen(this@SchoolWebAct, true, true)
            }

            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                super.onAutoComplete(url, *objects)
            }

        })

        //全屏切换回调
        mCustomVideoView?.setOnFullBackListeners(object: CustomVideoView.OnFullBackListeners{
            /**
             * 全屏模式点击返回退出全屏
             */
            override fun onClickFullBack() {
                //横竖屏切换
                orientationUtils?.backToProtVideo()
                if (GSYVideoManager.backFromWindowFull(this@SchoolWebAct)) {
                    //退出全屏
                    return
                }
            }

        })
    }

    override fun dataObserver() {
    }

    override fun initLogic() {
        intent?.let {
            // The bean's id is sent to the view model for the school detail, and the bean also
            // supplies the video fields used below.
            bean = it.getSerializableExtra(DATA) as SchoolBean.Children
            mViewModel.getSchoolDetail(bean!!.id)

            mTvNavTitle?.text = it.getStringExtra(WEB_TITLE)
            // The page loads through the tracking helper rather than a direct loadUrl call. The
            // title and URL come from their own extras, not from the bean.
            SensorsDataAutoTrackHelper.loadUrl(mWebView, it.getStringExtra(WEB_URL))

            bean?.let {
                // The player is configured and made visible only when both the video URL and the
                // cover URL are non-empty; otherwise it is left untouched.
                if (!it.video.isNullOrEmpty() && !it.video_cover.isNullOrEmpty()) {
                    //加载封面图
                    coverImageView.loadRectangle(it.video_cover)
                    //默认显示比例
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
                    //设置旋转
                    orientationUtils = OrientationUtils(this@SchoolWebAct, mCustomVideoView)
                    // Starts disabled so the screen does not rotate before playback is prepared.
                    orientationUtils?.isEnable = false
                    //封面拉伸铺满
                    coverImageView.scaleType = ImageView.ScaleType.FIT_XY
                    //获取屏幕宽度
                    var width = resources.displayMetrics.widthPixels
                    //获取布局参数（宽度、高度）
                    val laypam = mCustomVideoView.layoutParams
                    // The player spans the full screen width, and its height keeps the cover's
                    // aspect ratio using integer math. For example, a width of 1080 and a cover of
                    // 750x420 give 420*1080/750 = 604 px. video_cover_w must not be zero.
                    laypam.width = width
                    //给定的视频封面图高度值 * 宽度 / 视频封面图宽度值 = 根据给定的比例计算出合理高度
                    laypam.height = it.video_cover_h * laypam.width / it.video_cover_w
                    // The cover gets the same width and height as the player, so it fills the
                    // thumbnail area exactly.
                    coverImageView.layoutParams =
                        RelativeLayout.LayoutParams(width, laypam.height)
                    //等比缩放
                    coverImageView.adjustViewBounds = true

                    //是否可以滑动调整
                    mCustomVideoView?.setIsTouchWiget(true)
                    //关闭自动旋转
                    mCustomVideoView?.setRotateViewAuto(false)
                    //设置全屏锁定屏幕
                    mCustomVideoView?.setLockLand(false)
                    //是否开启全屏播放后的动画
                    mCustomVideoView?.setShowFullAnimation(true)
                    //是否开启封面播放
                    mCustomVideoView?.setThumbPlay(true)
                    //设置播放地址
                    mCustomVideoView?.setUp(it.video, true, null)
                    //增加封面的imageview
                    mCustomVideoView?.thumbImageView = coverImageView
                    // The player appears only after setup finishes, so the page shows no empty
                    // player area.
                    mCustomVideoView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onBackPressed() {
        // If the player is fullscreen, the screen returns to portrait and that back press ends
        // there.
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }

        // Once fullscreen is handled, the press steps back in web history; the activity closes
        // only when there is no history left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack() //返回到上一个页面
        }else{
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // isPause is set only when a video was actually paused, so onResume never starts a video
        // that was stopped before the pause.
        if(mCustomVideoView != null && mCustomVideoView.isInPlayingState){
            mCustomVideoView.onVideoPause()
            isPause = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only the playback that onPause interrupted, then clears the flag.
        if(isPause){
            mCustomVideoView?.onVideoResume()
            isPause = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a player that reached onPrepared is released. The global release after it runs
        // every time, as does removing the orientation listener.
        if (isPlay) {
            mCustomVideoView?.release()
        }
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
    }

}
