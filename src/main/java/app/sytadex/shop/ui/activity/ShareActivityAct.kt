/*
 * Shows an invitation-activity web page in a WebView and lets the page's script trigger native
 * actions. The page is loaded with the session token and language appended, and the activity's
 * share data is requested through the view model at the same time. The page's JavaScript calls the
 * two bridge methods under the registered name, and each posts its work to the main thread. Both
 * bridge methods first confirm the WebView is still on the activity page's scheme and host. Share
 * targets picked in the popup use the ShareBean that the LiveData observer stores, so choosing a
 * target does nothing until that data has arrived.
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
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ShareBean
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.FBUtils
import app.sytadex.shop.utils.Util
import app.sytadex.shop.utils.language.LanguagesManager
import app.sytadex.shop.vm.GameViewModel
import app.sytadex.shop.widget.SharePop
import app.sytadex.shop.ext.checkSingleClick

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.vondear.rxtool.RxTimeTool

import kotlinx.android.synthetic.main.act_web.*

import org.jetbrains.anko.startActivity

class ShareActivityAct : BaseAct<GameViewModel>() {

    /**
     * Built on first use; setEventListeners touches it first when installing the menu listener, so
     * the popup exists before any bridge call can show it.
     */
    private val sharePop: SharePop by lazy { SharePop(this).builder() }

    companion object {
        const val WEB_URL = "web_url"

        /**
         * Key of the intent extra that initLogic puts in the navigation bar title.
         */
        const val WEB_TITLE = "web_title"

        /**
         * Both the page loaded in initLogic and the reference that isActivityPage compares the
         * current URL against.
         */
        private const val ACTIVITY_PAGE =
            "https://www.shop-app.example/invitation_activities/earn_dollars.html"

    }

    override fun getMLayoutRes(): Int? {
        return R.layout.act_web
    }

    override fun dataObserver() {//活动分享
        // Bound to this activity's lifecycle; each emission replaces mShareBean with its data,
        // which may be null and then disables sharing again.
        mViewModel.mShareActivityLiveDta.observe(this, Observer {
            mShareBean = it.data
        })
    }


    @SuppressLint("JavascriptInterface")
    override fun initView(savedInstanceState: Bundle?) {
        val mWebSettings: WebSettings = mWebView.getSettings()
        mWebSettings.savePassword = false
        mWebSettings.javaScriptEnabled = true
        mWebSettings.allowFileAccess = true
        mWebSettings.setSupportZoom(true)
        mWebSettings.builtInZoomControls = false
        mWebSettings.domStorageEnabled = true
        mWebSettings.useWideViewPort = true
        mWebSettings.setGeolocationEnabled(true)
        mWebSettings.loadWithOverviewMode = true
        // Every load goes to the network, so the page always reflects the current activity state.
        mWebSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Exposes this activity to page script under that name; on API 17 and later only the
        // @JavascriptInterface methods below are callable.
        mWebView.addJavascriptInterface(this, "nonogirl")
    }

    override fun setEventListeners() {

        mWebView.webViewClient = object : WebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val mHRest: WebView.HitTestResult? = view?.hitTestResult
                // A non-empty URL with no hit-test result is loaded in this same WebView and the
                // navigation is consumed; otherwise the default decision applies.
                return if (!TextUtils.isEmpty("${request?.url}") && mHRest == null) {
                    view?.loadUrl("${request?.url}")
                    return true
                } else
                    super.shouldOverrideUrlLoading(view, request)
            }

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
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                mProgressBar.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }

        }
        mWebView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the key-down of Back is handled, and only while web history exists;
                // returning false lets the activity's own back handling run.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack() //back
                        return true
                    }
                }
                return false
            }
        })
        mWebView.setDownloadListener(object :
            DownloadListener {
            override fun onDownloadStart(
                url: String,
                userAgent: String,
                contentDisposition: String,
                mimetype: String,
                contentLength: Long
            ) {
                // Downloads are handed to whatever app handles ACTION_VIEW for the URL; if none
                // exists the exception is caught and nothing happens.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        })

        onClickIvBackEvent {
            onBackPressed()
        }


        sharePop.setSelectMenuItem(object : SharePop.OnSelectItemMenu {
            override fun selectItem(type: Int, view: View) {
                checkSingleClick(view) {
                    // With no share data yet the selection is ignored.
                    mShareBean?.let {
                        Util.showShare(
                            this@ShareActivityAct, type,
                            it.share_title, it.share_info, it.share_url, it.share_img,
                            object : PlatformActionListener {
                                override fun onComplete(
                                    platfoem: Platform?, i: Int,
                                    hashMap: HashMap<String, Any>?
                                ) {
                                    // Only a completed share logs the click event, passing the
                                    // platform type chosen in the popup.
                                    FBUtils.logShareClickEvent(
                                        false, "", "",
                                        false, false, false,
                                        true, type
                                    )
                                }

                                override fun onCancel(platfoem: Platform?, i: Int) {
                                }

                                override fun onError(
                                    platfoem: Platform?, i: Int,
                                    throwable: Throwable?
                                ) {

                                }
                            })

                    }
                }
            }

        })
    }

    override fun initLogic() {

        intent?.let {
            mTvNavTitle?.text = it.getStringExtra(WEB_TITLE)
            // For a token of abc and language en this loads
            // ACTIVITY_PAGE?session_token=abc&lang=en; values are inserted as they are, without
            // encoding.
            mWebView.loadUrl(
                "$ACTIVITY_PAGE?session_token=${MyApp.mToken}&lang=${
                    LanguagesManager.getLanguageParams(
                        this
                    )
                }"
            )
        }
        // Requests the share data that dataObserver stores in mShareBean.
        mViewModel.getActivityShare()
    }

    @JavascriptInterface
    fun becomeHost() {//成为主播
        // Bridge calls arrive off the main thread, so reading mWebView.url, starting activities
        // and showing the popup are posted to the main looper.
        mHandler.post {
            if (!isActivityPage()) return@post
            FBUtils.anchorEvent(
                MyApp.mMobile,
                RxTimeTool.milliseconds2String(RxTimeTool.getCurTimeMills())
            )
            startActivity<VipGoodAct>()
        }
    }

    @JavascriptInterface
    fun shareActivity() {
        mHandler.post {
            if (isActivityPage()) sharePop.show()
        }
    }

    private fun isActivityPage(): Boolean {
        // A WebView with no URL yet counts as not on the page; for example any path on the same
        // https host matches, while an http URL on that host does not.
        val current = Uri.parse(mWebView.url ?: return false)
        val base = Uri.parse(ACTIVITY_PAGE)
        return current.scheme == base.scheme && current.host == base.host
    }

    //分享数据
    private var mShareBean: ShareBean? = null

    /**
     * Bound to the main looper so posted bridge work runs on the UI thread.
     */
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override fun onBackPressed() {
        // The toolbar back button and the system Back key share this path, stepping back through
        // web history before closing the activity.
        if (mWebView != null && mWebView.canGoBack())
            mWebView.goBack()
        else
            super.onBackPressed()
    }
}
