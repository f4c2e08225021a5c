// Stand-in for the Adjust web bridge (com.adjust.sdk.webbridge, not served by any registry): only the members this app calls, written from its callers.
package com.adjust.sdk.webbridge

import android.annotation.SuppressLint
import android.app.Application
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import org.json.JSONObject

object AdjustBridge {
    /**
     * Turns on JavaScript in [webView] and exposes an "AdjustBridge" object to its pages, through which a
     * page can track Adjust events (forwarded to the served Adjust SDK).
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    @JvmStatic
    fun registerAndGetInstance(application: Application, webView: WebView): AdjustBridgeInstance {
        val instance = AdjustBridgeInstance(application)
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(instance, "AdjustBridge")
        return instance
    }
}

/** The object pages see as window.AdjustBridge. */
class AdjustBridgeInstance internal constructor(val application: Application) {
    /** [event] is an event token, or a JSON object {"eventToken", optional "revenue" and "currency", "orderId"}. */
    @JavascriptInterface
    fun trackEvent(event: String) {
        val text = event.trim()
        if (!text.startsWith("{")) {
            Adjust.trackEvent(AdjustEvent(text))
            return
        }
        val json = JSONObject(text)
        val adjustEvent = AdjustEvent(json.getString("eventToken"))
        if (json.has("revenue")) adjustEvent.setRevenue(json.getDouble("revenue"), json.optString("currency"))
        if (json.has("orderId")) adjustEvent.setOrderId(json.getString("orderId"))
        Adjust.trackEvent(adjustEvent)
    }
}
