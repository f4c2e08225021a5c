/*
 * Wraps a WebView, inflated from a layout, that runs page JavaScript and registers itself as the
 * JavaScript object "android". Settings and listeners are installed once, during construction, and
 * loadUrl then sends navigation through the analytics helper. When isCalculateHeight is true, each
 * finished page calls back into resize with its body height, so the view's height follows the page
 * content.
 */
package app.sytadex.shop.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.sytadex.shop.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class NewWebView extends LinearLayout {
    WebView web_view;
    /**
     * When true, onPageFinished asks the page to report its height so that resize can fit the view
     * to it.
     */
    public boolean isCalculateHeight = false;
    private Context mContext;
    private String loadUrl = "";

    public NewWebView(Context context) {
        this(context, null);
    }

    public NewWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(context);
    }

    private void initView(Context ct) {
        View view = View.inflate(ct, R.layout.include_web_wiew, this);
        web_view = view.findViewById(R.id.web_view);
        initWebview("");
    }

    private void initWebview(String url) {
        loadUrl = url;
        WebSettings webSet = web_view.getSettings();
        webSet.setSaveFormData(true);
        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSet.setSupportZoom(false);
        webSet.setBuiltInZoomControls(false);
        webSet.setDisplayZoomControls(false);
        webSet.setSavePassword(true);
        webSet.setGeolocationEnabled(true);
        webSet.setJavaScriptEnabled(true);
        webSet.setAppCacheEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSet.setSafeBrowsingEnabled(false);
        }
        webSet.setSupportMultipleWindows(true);
        webSet.setUseWideViewPort(true);
        webSet.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSet.setLoadWithOverviewMode(true);
        webSet.setJavaScriptCanOpenWindowsAutomatically(true);
        webSet.setLoadsImagesAutomatically(true);
        webSet.setBlockNetworkImage(false);
        webSet.setDefaultTextEncodingName("utf-8");
        webSet.setDomStorageEnabled(true);
        // Exposes this object's @JavascriptInterface methods, here resize, to page scripts under
        // the name used by the script injected in onPageFinished.
        web_view.addJavascriptInterface(this, "android");
        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final WebView.HitTestResult htr = view.getHitTestResult();
                // Only redirects (no hit test result) are loaded here
                if (TextUtils.isEmpty(url) || htr != null) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // Loads the URL in this same WebView through the analytics helper and returns
                    // true, so the default handling does not also run.
                    SensorsDataAutoTrackHelper.loadUrl(view, url);
                    return true;
                }

            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isCalculateHeight) {
                    // The injected script passes the body height in CSS pixels and 0 as the type.
                    SensorsDataAutoTrackHelper.loadUrl(view, "javascript:android.resize(document.body.getBoundingClientRect().height, 0)");

                }
            }
        });
        web_view.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Back is consumed only while history exists; otherwise returning false lets the
                // key reach the hosting screen.
                if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
                    web_view.goBack(); // 返回前一个页面
                    return true;
                }
            }
            return false;
        });
        web_view.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
            Uri uri = Uri.parse(downloadUrl);
            // Hands the download URL to any app that can view it. When none exists, the exception
            // is swallowed and nothing happens.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        });
        web_view.setLongClickable(true);
        web_view.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });
    }

    @JavascriptInterface
    public void resize(int height, int type) {
        // JavaScript interface calls arrive off the UI thread, so the layout change is posted. The
        // height is scaled from CSS pixels by density: 500 at density 3.0 gives 1500 px. The width
        // is set to the full screen width.
        web_view.post(() -> web_view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density))));
    }

    public void loadUrl(String url) {
        // Skips a URL equal to the stored loadUrl, ignoring case. loadUrl is only set from
        // initWebview, which initView calls with an empty string, so only an empty URL is skipped,
        // and null still reaches the helper.
        if (!loadUrl.equalsIgnoreCase(url)) {
            SensorsDataAutoTrackHelper.loadUrl(web_view, url);
        }
    }

}
