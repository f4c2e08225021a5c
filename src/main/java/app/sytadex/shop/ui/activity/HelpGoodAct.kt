/*
 * Shows a help-goods web page in a WebView and lets page scripts call back into the activity
 * through a JavaScript bridge named "nonogirl". initView configures the WebView and registers the
 * bridge, setEventListeners wires the page clients, back key, downloads and share popup, and
 * initLogic loads the title and URL from the intent and, when a token exists, requests share info.
 * That share data reaches mShareBean through dataObserver, and the share popup reads it when an
 * item is picked. Bridge methods that touch views post their work to the main-thread handler,
 * because JavaScript-interface calls arrive off the UI thread.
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
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ShareBean
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.HelpViewModel
import app.sytadex.shop.widget.SharePop
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.utils.Util

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import kotlinx.android.synthetic.main.act_web.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class HelpGoodAct : BaseAct<HelpViewModel>() {

    /**
     * WEB_TITLE and WEB_URL are the intent extra keys read in initLogic.
     */
    companion object {
        const val WEB_TITLE: String = "web_title"
        const val WEB_URL: String = "web_url"
        const val CODE: String = "code"
    }

    /**
     * Bound to the main looper so bridge callbacks can move view work onto the UI thread.
     */
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Stays null until the first share response arrives; while it is null, picking a share item
     * does nothing.
     */
    private var mShareBean: ShareBean? = null

    /**
     * Created on first access, which happens when setEventListeners attaches the item listener.
     */
    private val sharePop by lazy {
        SharePop(this).builder()
    }

    override fun getMLayoutRes(): Int? = R.layout.act_web

    override fun dataObserver() {
        // Each response replaces mShareBean, even when its data field is null.
        mViewModel.mShareInfoLiveDta.observe(this, Observer<BaseResponse<ShareBean>> {
            mShareBean = it.data
        })
    }


    /**
     * Kotlin方法回调给JS必须在前面加上
     * @JavascriptInterface
     *
     */
    @SuppressLint("JavascriptInterface")
    override fun initView(savedInstanceState: Bundle?) {
        val settings = mWebView.settings
        with(settings) {
            //是否保存表单数据
            setSavePassword(false)
            //是否可用JS（Javascript）
            javaScriptEnabled = true
            //是否允许脚本访问文件系统（内容URL）
            allowFileAccess = false
            //支持缩放
            setSupportZoom(true)
            //关闭WebView的缩放功能
            builtInZoomControls = false
            //是否开启 DOM storage API 功能
            domStorageEnabled = true
            //是否将图片调整到适合webview的大小
            useWideViewPort = true
            //是否让WebView支持定位功能
            setGeolocationEnabled(true)
            //缓存模式，详细见配置
            cacheMode = WebSettings.LOAD_NO_CACHE
            //使页面支持缩放适配
            loadWithOverviewMode = true
        }

        // Makes this activity's @JavascriptInterface methods callable from page scripts as the
        // "nonogirl" object.
        mWebView.addJavascriptInterface(this, "nonogirl")

    }

    override fun setEventListeners() {
        mWebView.webViewClient = object : WebViewClient() {
            @TargetApi(21)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // When the request has a URL and the view reports no hit-test result, the URL is
                // loaded into this same WebView through the tracking helper, and returning true
                // blocks default handling; otherwise the default decision applies.
                val webHitTest = view?.hitTestResult
                if (!TextUtils.isEmpty(request?.url.toString()) && webHitTest == null) {
                    if (view != null)
                        SensorsDataAutoTrackHelper.loadUrl(view, request?.url.toString())
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            // The progress bar is visible from page start until onPageFinished hides it.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                mProgressBar.visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                mProgressBar.visibility = View.GONE
                super.onPageFinished(view, url)
            }
        }

        mWebView.webChromeClient = object : WebChromeClient() {
            // newProgress runs from 0 to 100 and is copied straight into the bar.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                mProgressBar.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }
        }

        // Only key-down is consumed, so one back press steps history once; returning false when
        // there is no history lets the activity handle back.
        mWebView.setOnKeyListener { _, i, event ->
            if (event.action == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                mWebView.goBack()
                true
            } else
                false
        }

        // Downloads go to whatever app handles ACTION_VIEW for the URL; if no such app exists, the
        // exception is swallowed and nothing happens.
        mWebView.setDownloadListener { url, s1, contentDisposition, mimetype, contentLength ->
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }

        onClickIvBackEvent {
            onBackPressed()
        }

        // The picked position and the fields of mShareBean are passed to Util.showShare.
        sharePop.setSelectMenuItem(object : SharePop.OnSelectItemMenu {
            override fun selectItem(position: Int, view: View) {
                checkSingleClick(view) {
                    mShareBean?.apply {
                        Util.showShare(this@HelpGoodAct, position, share_title, share_info, share_url, share_img)
                    }
                }
            }

        })

    }

    /**
     * Share info is fetched only when a token is present, so guests never send that request.
     */
    override fun initLogic() {
        intent?.apply {
            mTvNavTitle?.text = getStringExtra(WEB_TITLE)
            SensorsDataAutoTrackHelper.loadUrl(mWebView, getStringExtra(WEB_URL))
        }

        if (!MyApp.mToken.isNullOrEmpty())
            mViewModel.getHelpShare()
    }

    /**
     * Posted to the handler because showing the popup must happen on the UI thread.
     */
    @JavascriptInterface
    fun shareHelp() {
        mHandler.post(object : Runnable {
            override fun run() {

                sharePop.show()

            }

        })

    }

    /**
     * Starts ConfirmOrderAct in help mode with the page-supplied id; unlike the other bridge
     * methods, it runs directly on the bridge thread.
     */
    @JavascriptInterface
    fun getHelpPreOrder(id: String) {
        startActivity<ConfirmOrderAct>("help" to true, "help_id" to id)
    }

    /**
     * When checkLogin() passes, this calls the page's getItForFree(), using evaluateJavascript on
     * KitKat and later and a javascript: URL load before that; any returned value is ignored.
     */
    @JavascriptInterface
    fun checkFree() {
        mHandler.post(object : Runnable {
            override fun run() {
                if (checkLogin()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        mWebView.evaluateJavascript("javascript:getItForFree()", object : ValueCallback<String> {
                            override fun onReceiveValue(value: String?) {
                            }
                        })
                    else
                        SensorsDataAutoTrackHelper.loadUrl(mWebView, "javascript:getItForFree()")
                }
            }

        })

    }

    /**
     * Lets the page trigger a share-info refresh, only while a token exists; it is not posted
     * because it only calls the view model.
     */
    @JavascriptInterface
    fun freeResult() {
        if (!MyApp.mToken.isNullOrEmpty())
            mViewModel.getHelpShare()
    }

    /**
     * Follows the same login-gated pattern as checkFree, but calls the page's addPlayer().
     */
    @JavascriptInterface
    fun checkPlayer() {
        mHandler.post(object : Runnable {
            override fun run() {
                if (checkLogin()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        mWebView.evaluateJavascript("javascript:addPlayer()", object : ValueCallback<String> {
                            override fun onReceiveValue(value: String?) {
                            }
                        })
                    else
                        SensorsDataAutoTrackHelper.loadUrl(mWebView, "javascript:addPlayer()")
                }
            }

        })
    }

    /**
     * On the help-goods index page, back closes the activity straight away; on other pages,
     * WebView history is stepped back first.
     */
    override fun onBackPressed() {
        if (mWebView != null && !mWebView.originalUrl.isNullOrEmpty() && mWebView.originalUrl.contains("https://shop.example/help_goods/index?")) {
            super.onBackPressed()
            return
        }
        if (mWebView != null && mWebView.canGoBack())
            mWebView.goBack()
        else
            super.onBackPressed()
    }

    /**
     * EventBus delivers this on the main thread; the token is pushed into the page before share
     * info is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        insertSession()
        if (!MyApp.mToken.isNullOrEmpty())
            mViewModel.getHelpShare()
    }

    /**
     * 插入session
     */
    private fun insertSession() {
        // Keeps the token out of any page that is not on the shop host over https.
        if (!isShopPage(mWebView.url))
            return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            // The token is placed inside a single-quoted string argument of the page's
            // getSessionToken().
            mWebView.evaluateJavascript("javascript:getSessionToken('" + MyApp.mToken + "')", object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                }
            })
        else
            SensorsDataAutoTrackHelper.loadUrl(mWebView, "javascript:getSessionToken('" + MyApp.mToken + "')")
    }

    /**
     * Matches on scheme and host only, ignoring case. For example, an https URL on the shop host
     * with any path gives true, the same URL over http gives false, and a null or empty URL gives
     * false.
     */
    private fun isShopPage(url: String?): Boolean {
        if (url.isNullOrEmpty())
            return false
        val uri = Uri.parse(url)
        val shopHost = Uri.parse("https://shop.example/help_goods/index?").host
        return "https".equals(uri.scheme, ignoreCase = true) && shopHost != null && shopHost.equals(uri.host, ignoreCase = true)
    }

}
