/*
 * Hosts a web page in a WebView and lets that page start a trial membership purchase or open a
 * share menu through a JavaScript bridge. A join request from the page creates an order through
 * the view model, and the observed order is shown in the payment-method dialog. An observed client
 * token launches the Braintree Drop-in screen under request code 1040. The nonce it returns is
 * sent with the stored order to pay, and a PayCallbackEvent marks the user as vip, broadcasts
 * BecomeVipEvent and closes the screen.
 */
package app.sytadex.shop.ui.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CreateVipOrderBean
import app.sytadex.shop.bean.CustomOrderInfoBean
import app.sytadex.shop.event.BecomeVipEvent
import app.sytadex.shop.event.PayCallbackEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.Util
import app.sytadex.shop.utils.language.LanguagesManager
import app.sytadex.shop.vm.VipViewModel
import app.sytadex.shop.widget.PayMethodDialog
import app.sytadex.shop.widget.SharePop

import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult

import kotlinx.android.synthetic.main.act_web.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Dec 体验会员
 */
class ExperienceVipAct : BaseAct<VipViewModel>() {

    /**
     * Intent extra keys: WEB_TITLE fills the toolbar title, WEB_URL is the page loaded in
     * initLogic, and CODE is put into the shared membership link.
     */
    companion object {
        const val WEB_TITLE = "web_title"
        const val WEB_URL = "web_url"
        const val CODE = "code"
    }

    /**
     * Last order returned by createExperienceVipOrder; onActivityResult reads its order_class and
     * id to pay, so payment does nothing while it is null.
     */
    private var createVipOrderBean: CreateVipOrderBean? = null

    private var mCustomOrderInfoBean: CustomOrderInfoBean? = null

    /** 支付方式 */
    private val mPayMethodDialog: PayMethodDialog by lazy {
        PayMethodDialog(this)
    }

    override fun getMLayoutRes(): Int? = R.layout.act_web

    override fun dataObserver() {
        // A response without data sets createVipOrderBean to null but leaves mCustomOrderInfoBean
        // unchanged, so the dialog below then shows the earlier order info, or null if none was
        // ever set.
        mViewModel.mCreateExperienceMemberData.observe(this, Observer {
            createVipOrderBean = it?.data
            createVipOrderBean?.let { data ->
                mCustomOrderInfoBean = CustomOrderInfoBean(
                    data.id,
                    data.cost,
                    data.status,
                    data.order_class,
                    data.trade_no,
                    data.updated_at
                )
            }
            mPayMethodDialog.dialogShow(mCustomOrderInfoBean)
        })
        // The client token opens the Drop-in payment UI; request code 1040 must match the check in
        // onActivityResult, and a missing token launches nothing.
        mViewModel.mClientTokenLiveData.observe(this, Observer { data ->
            data?.data?.let {
                val dropInRequest = DropInRequest()
                    .clientToken(it.client_token)
                startActivityForResult(dropInRequest.getIntent(this), 1040);
            }
        })
    }

    @SuppressLint("JavascriptInterface")
    override fun initView(savedInstanceState: Bundle?) {
        val webSettings = mWebView.settings
        webSettings.setSavePassword(false)
        webSettings.javaScriptEnabled = true//解决js无法运行的问题
        webSettings.allowFileAccess = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = false
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setLoadWithOverviewMode(true)
        /**
         * 不使用缓存，始终从网络加载
         */
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Exposes this activity to page scripts under the name nonogirl, so the page can call
        // join_member and share, the methods marked @JavascriptInterface.
        mWebView.addJavascriptInterface(this, "nonogirl")
    }

    override fun setEventListeners() {
        mWebView.webViewClient = object : WebViewClient() {
            @TargetApi(21)
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // The requested URL is reloaded inside this WebView when it is non-empty and no
                // hit test result is available; otherwise the default handling decides.
                val hitTestResult = view?.hitTestResult
                if (!TextUtils.isEmpty(request?.url.toString()) && hitTestResult == null) {
                    view?.loadUrl(request?.url.toString())
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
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
        // Only a key-down of Back with history goes back inside the page and consumes the event;
        // other keys and every key-up fall through to the activity.
        mWebView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    mWebView.goBack()//返回上个页面
                    true
                } else false
            } else false
        }
        /**
         * 点击链接调用默认浏览器打开
         */
        mWebView.setDownloadListener { url, _, _, _, _ ->
            val uri = Uri.parse(url) //url为你要链接的地址
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
        onClickIvBackEvent { onBackPressed() }
        // The position picked in the share menu is passed to Util.showShare together with a link
        // that carries the CODE extra and the current language parameter.
        sharePop.setSelectMenuItem { position, view ->
            view.checkSingleClick {
                Util.showShare(
                    this,
                    position,
                    this.getString(R.string.inviter_member),
                    this.getString(R.string.app_name),
                    "https://www.shop.example/share_pages/membership.html?code=${intent.getStringExtra(
                        CODE
                    )}&lang=${LanguagesManager.getLanguageParams(MyApp.instance)}"
                )
            }
        }
    }

    override fun initLogic() {
        /** 初始化数据 */
        intent?.let { data ->
            mTvNavTitle?.text = data.getStringExtra(WEB_TITLE)
            mWebView.loadUrl(data.getStringExtra(WEB_URL))
        }
    }

    /**
     * Main-looper handler: JavaScript bridge calls run on a WebView thread, so join_member and
     * share post their work here before touching the view model or showing a popup.
     */
    private val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val sharePop: SharePop by lazy {
        SharePop(this).builder()
    }

    @JavascriptInterface
    fun join_member() {
        /** 创建体验会员订单 */
        mHandler.post {
            mViewModel.createExperienceVipOrder()
        }
    }

    @JavascriptInterface
    fun share() {
        /** 分享 */
        mHandler.post {
            sharePop.show()
        }
    }

    override fun onBackPressed() {
        // Back first walks the WebView history and leaves the activity only when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1040) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only a successful result with data is handled; a cancelled or failed Drop-in
                // leaves the order unpaid and the screen open.
                val result: DropInResult = data.getParcelableExtra(
                    DropInResult.EXTRA_DROP_IN_RESULT
                )
                createVipOrderBean?.let {
                    // A missing nonce is sent as an empty string, and the pay request also carries
                    // the signed-in user's token from MyApp.
                    mViewModel.pay(
                        MyApp.mToken,
                        it.order_class,
                        it.id,
                        result.paymentMethodNonce?.nonce ?: ""
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallback(pEvent: PayCallbackEvent) {
        // Any PayCallbackEvent, whatever its content, switches the cached role to vip, notifies
        // other listeners with BecomeVipEvent and closes this screen.
        MyApp.mRole = "vip"
        EventBus.getDefault().post(BecomeVipEvent())
        finish()
    }
}
