/*
 * Shows a web game inside a WebView, taking its title and page address from the launching intent,
 * and connects the page to native sharing, membership and ordering screens. Page JavaScript calls
 * the methods exposed under the name nonogirl, which open one of two share popups or start other
 * activities. Share results come back through the view model's live data, or through a call to the
 * page's gameOver(). The WebView client swaps certain game image requests for bundled copies,
 * drives the progress bar and records whether the back key should step back inside the WebView.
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
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.ShareBean
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.AdJustUtils
import app.sytadex.shop.utils.GAUtils
import app.sytadex.shop.utils.Util
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.vm.GameViewModel
import app.sytadex.shop.widget.ConfirmDialog
import app.sytadex.shop.widget.SharePop

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.adjust.sdk.webbridge.AdjustBridge
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import kotlinx.android.synthetic.main.act_web.*

import org.jetbrains.anko.startActivity

class GameAct : BaseAct<GameViewModel>() {

    /**
     * JavascriptInterface methods run on a WebView background thread, so popup work from them is
     * posted through this main-looper handler.
     */
    private val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Set in onPageStarted and read by onBackPressed; true only while the last started page's URL
     * contains game_orders.
     */
    private var backPre = false
    private val confirmDialog: ConfirmDialog by lazy {
        ConfirmDialog(this)
    }
    /**
     * Filled from the share-info response and stays null until it arrives; while null, share menu
     * taps still log events but open no share sheet.
     */
    var mShareBean: ShareBean? = null

    /**
     * General share popup, opened by the nav button or by the page via shareRegister; shareCoinPop
     * below is the variant whose completed share reports back to the game.
     */
    internal val sharePop by lazy {
        SharePop(this).builder()
    }
    private val shareCoinPop by lazy {
        SharePop(this).builder()
    }

    override fun getMLayoutRes(): Int? = R.layout.act_web

    override fun dataObserver() {

        mViewModel.mShareInfoLiveDta.observe(this,
            Observer<BaseResponse<ShareBean>> {
                // Assigned even when the response data is null, so a later empty response clears
                // an earlier share bean.
                mShareBean = it.data
            })
        mViewModel.mShareGameLiveDta.observe(this,
            Observer<BaseResponse<Boolean>> {
                // The dialog appears only when the data is true; a null or false result shows
                // nothing.
                if (it?.data != null && it.data!!) {
                    confirmDialog.show()
                    confirmDialog.setMsg(this@GameAct.getString(R.string.has_score))
                }
            })
    }

    @SuppressLint("JavascriptInterface")
    override fun initView(savedInstanceState: Bundle?) {

        // The nav bar's next icon doubles as the share button.
        mIvNavNext?.setImageResource(R.mipmap.ic_share_black)

        val webSet = mWebView.settings
        // Java Script
        webSet.savePassword = false
        webSet.javaScriptEnabled = true
        webSet.allowFileAccess = true
        webSet.setSupportZoom(true)
        // 缩放操作
        webSet.builtInZoomControls = false
        webSet.domStorageEnabled = true
        webSet.useWideViewPort = true
        webSet.setGeolocationEnabled(true)
        webSet.loadWithOverviewMode = true
        // 不使用缓存
        webSet.cacheMode = WebSettings.LOAD_NO_CACHE

        // Makes the @JavascriptInterface methods of this activity callable from page script as
        // nonogirl.
        mWebView.addJavascriptInterface(this, "nonogirl")
    }

    override fun setEventListeners() {
        // Webview
        mWebView.webViewClient = object : WebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, req: WebResourceRequest?): Boolean {
                val hitTestResult = view?.hitTestResult
                // When there is no hit-test result, the URL is reloaded through the tracking
                // helper and true is returned so the WebView does not also load it; otherwise
                // default handling applies.
                return if (!TextUtils.isEmpty(req?.url.toString()) && hitTestResult == null) {
                    // hitTestResult==null 说明是在js里面做的跳转
                    view?.let {
                        // 增加自动埋点代码
                        SensorsDataAutoTrackHelper.loadUrl(it, (req?.url?:null).toString())
                    }
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, req)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                mProgressBar.visibility = ProgressBar.VISIBLE
                // 返回键是否在网页内后退
                if (url != null) {
                    // Example: a URL ending in /game_orders?id=1 gives true, and any other URL
                    // resets it to false; a null URL keeps the previous value.
                    backPre = url.contains("game_orders")
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                mProgressBar.visibility = ProgressBar.GONE
                super.onPageFinished(view, url)
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                // replacePic returns null when no listed name matches, and the request then falls
                // through to normal network loading. Example: a request for
                // .../game/level_1_main_en.png matches and is served from the bundled copy.
                return replacePic(
                    request!!.url.toString(),
                    "game/CircleCenter_1.png",
                    "game/CircleCenter_1_split_left.png",
                    "game/CircleCenter_1_split_right.png",
                    "game/CircleCenter_2.png",
                    "game/CircleCenter_2_split_left.png",
                    "game/CircleCenter_2_split_right.png",
                    "game/CircleCenter_3.png",
                    "game/CircleCenter_3_split_left.png",
                    "game/CircleCenter_3_split_right.png",
                    "game/level_1_main_chs.png",
                    "game/level_1_main_en.png",
                    "game/level_2_main_chs.png",
                    "game/level_2_main_en.png",
                    "game/level_3_main_chs.png",
                    "game/level_3_main_en.png") ?: super.shouldInterceptRequest(view, request)
            }
        }
        // WebView
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                mProgressBar.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }
        }

        // 注册 WebView
        AdjustBridge.registerAndGetInstance(application, mWebView)
        // A failure of this initial load is only printed; setup continues.
        try {
            // 增加自动埋点代码
            SensorsDataAutoTrackHelper.loadUrl(mWebView, "file:///android_asset/AdjustExample-WebView.html")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 点击下载
        mWebView.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
                // 可以使用系统中支持下载的服务下载
                val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                // If no app can handle the download URL, the exception is swallowed and nothing is
                // downloaded.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        })

        onClickIvBackEvent {
            onBackPressed()
        }

        onClickIvNextEvent {
            // checkSingleClick keeps rapid repeated taps from opening the popup more than once.
            mIvNavNext?.let { view ->  view.checkSingleClick { sharePop.show() } }
        }


        sharePop.setSelectMenuItem(object : SharePop.OnSelectItemMenu {
            override fun selectItem(position: Int, view: View) {
                view.checkSingleClick {
                    // Channel statistics are logged before the share bean check, so they are
                    // recorded even when no share can open.
                    adChannel(position)
                    mShareBean?.let {
                        Util.showShare(this@GameAct, position, it.share_title, it.share_info, it.share_url, it.share_img)
                    }
                }
            }
        })

        shareCoinPop.setSelectMenuItem(object : SharePop.OnSelectItemMenu {
            override fun selectItem(position: Int, view: View) {
                view.checkSingleClick {
                    adChannel(position)
                    mShareBean?.let {
                        Util.showShare(this@GameAct, position, it.share_title, it.share_info, it.share_url, it.share_img, object : PlatformActionListener {
                            // A completed share ends the game in the page and then asks the server
                            // to credit it; a true reply shows the has_score dialog through
                            // dataObserver.
                            override fun onComplete(platform: Platform?, p1: Int, p2: HashMap<String, Any>?) {
                                gameFailed()
                                mViewModel.shareGame()
                            }

                            // A failed share also ends the game but sends no server request, and a
                            // cancel does neither.
                            override fun onError(platform: Platform?, p1: Int, p2: Throwable?) {
                                gameFailed()
                            }

                            override fun onCancel(platform: Platform?, p1: Int) {
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * 统计分享渠道
     */
    internal fun adChannel(position: Int) {
        // The general share event is always sent. Positions 0, 1 and 2 add Facebook, WhatsApp and
        // WeChat events, and any other position sends only the general one.
        AdJustUtils.setAdEvent("inqb6h")
        GAUtils.share()
        when (position) {
            0 -> {
                AdJustUtils.setAdEvent("r9k45d")
                GAUtils.setAdEvent("share_to_facebook")
            }
            1 -> {
                AdJustUtils.setAdEvent("ocn9h5")
                GAUtils.setAdEvent("share_to_whatsapp")
            }
            2 -> {
                AdJustUtils.setAdEvent("rw2r9p")
                GAUtils.setAdEvent("share_to_wechat")
            }
        }
    }


    /**
     * 替换本地图片
     */
    private fun replacePic(url: String, vararg httpPics: String): WebResourceResponse? {
        // The first listed name contained anywhere in the URL wins, since matching is by
        // substring.
        httpPics.forEach { pic ->
            if (url.contains(pic)) {
                // The stream is read from the class loader at assets/game/ plus the matched name.
                // For example, game/level_1_main_en.png is read from
                // assets/game/game/level_1_main_en.png.
                return WebResourceResponse("image/png", "utf-8", classLoader.getResourceAsStream("assets/game/$pic"))
            }
        }
        return null
    }

    override fun initLogic() {
        intent?.let {
            // Both values come from the WEB_TITLE and WEB_URL extras defined in the companion
            // object.
            mTvNavTitle?.text = it.getStringExtra(WEB_TITLE)
            // 增加自动埋点代码
            SensorsDataAutoTrackHelper.loadUrl(mWebView, it.getStringExtra(WEB_URL))
        }
        // Fetches the share info that dataObserver stores in mShareBean.
        mViewModel.getGameShare()
    }

    /**
     * 调用网页中的 gameOver()
     */
    fun gameFailed() {
        // evaluateJavascript exists only from KitKat on, so older versions run the call as a
        // javascript: URL. In both cases the return value is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            SensorsDataAutoTrackHelper.loadUrl(mWebView, "javascript:gameOver()")
        } else {
            mWebView.evaluateJavascript("javascript:gameOver()", object : ValueCallback<String> {
                override fun onReceiveValue(p0: String?) {
                }
            })
        }
    }

    @JavascriptInterface
    fun shareRegister() {
        // Posted to the main thread because this is called from page script.
        mHandler.post {
            sharePop.show()
        }
    }

    @JavascriptInterface
    fun shareCoin() {
        mHandler.post {
            shareCoinPop.show()
        }
    }

    @JavascriptInterface
    fun becomeMember() {
        // Starts the screen directly from the JavaScript thread.
        startActivity<VipGoodAct>()
    }

    @JavascriptInterface
    fun getGamePreOrder(id : String) {
        // Opens order confirmation in game mode with the id the page supplied.
        startActivity<ConfirmOrderAct>("game" to true, "game_id" to id)
    }

    override fun onBackPressed() {
        // Steps back in WebView history only on a game_orders page that has history; otherwise the
        // activity handles back normally.
        if (backPre && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Intent extra keys read by initLogic for the title and the page URL.
         */
        const val WEB_TITLE = "web_title"
        const val WEB_URL = "web_url"
    }
}
