/*
 * Hosts an online payment page in a WebView and reports the outcome over EventBus. initLogic loads
 * the URL and title passed in the intent. The page calls back through the JavaScript interface
 * registered as "nonogirl": paySuccess posts a PayCallbackEvent and closes the screen, while
 * payFailed only closes it. The WebView clients drive the progress bar, handle link loading and
 * hand downloads to an external viewer. A system back press on the first page also posts the
 * payment event before closing.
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
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.sytadex.shop.R
import app.sytadex.shop.event.PayCallbackEvent
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.HomeViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.act_web.*
import org.greenrobot.eventbus.EventBus

class PayWebAct : BaseAct<HomeViewModel>() {
    override fun getMLayoutRes(): Int? {
        return R.layout.act_web
    }
    override fun dataObserver() {}
    @SuppressLint("JavascriptInterface")
    override fun initView(savedInstanceState: Bundle?) {

        mWebView.settings.apply {
            savePassword = false
            javaScriptEnabled = true
            allowFileAccess = true
            setSupportZoom(true)
            builtInZoomControls = false
            domStorageEnabled = true
            useWideViewPort = true
            setGeolocationEnabled(true)
            loadWithOverviewMode = true
            // LOAD_NO_CACHE fetches pages from the network, so a cached copy of the payment page
            // is not shown again.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        // Exposes this activity to page scripts under "nonogirl"; only its @JavascriptInterface
        // methods, paySuccess and payFailed, can be called.
        mWebView.addJavascriptInterface(this,"nonogirl")

    }

    override fun setEventListeners() {


        mWebView.webViewClient = object : WebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val hitTestResult = view?.hitTestResult
                // Loads in place when there is no hit-test result for the request
                if (!TextUtils.isEmpty(request?.url.toString()) && hitTestResult == null) {
                    if (view != null) {
                        SensorsDataAutoTrackHelper.loadUrl(
                            view,
                            request?.url.toString()
                        )
                    }
                    return true
                }
                // Otherwise the default handling applies, which for a plain WebViewClient lets the
                // WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The bar appears at each page start and hides in onPageFinished, while
                // onProgressChanged fills it in between.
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
        // The back key walks the WebView history first. Only on the first page does it return
        // false, so the activity's onBackPressed runs.
        mWebView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack()
                        return@setOnKeyListener true
                    }
                }

            }
            return@setOnKeyListener false
        }

        mWebView.setDownloadListener(DownloadListener { url, _, _, _, _ ->
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                // If no installed app can open the URI, the exception is caught and the download
                // is dropped without a message.
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        })
        // The toolbar back arrow finishes the screen directly, without posting PayCallbackEvent,
        // unlike onBackPressed.
        onClickIvBackEvent {
            finish()
        }

    }
    override fun onBackPressed() {
        // Posts the same event, with the online_payment string, that paySuccess posts.
        EventBus.getDefault().post(PayCallbackEvent(getString(R.string.online_payment)))
        finish()

    }
    override fun initLogic() {
        intent?.let {
            mTvNavTitle?.text = it.getStringExtra(WEB_TITLE)
            // The title and URL come only from the launching intent. Loading goes through the
            // analytics helper rather than calling mWebView.loadUrl directly.
            SensorsDataAutoTrackHelper.loadUrl(
                mWebView,
                it.getStringExtra(WEB_URL)
            )
        }

    }

    @JavascriptInterface
    fun paySuccess() {
        // Page script calls this on a WebView background thread, not the UI thread. It posts
        // PayCallbackEvent to subscribers and closes the screen.
        EventBus.getDefault().post(PayCallbackEvent(getString(R.string.online_payment)))
        finish()
    }
    @JavascriptInterface
    fun payFailed() {
        // Closes without posting any event, so subscribers receive nothing when the payment fails.
        finish()
    }

    companion object {
        const val WEB_URL="web_url"
        const val WEB_TITLE="web_title"
    }

}
