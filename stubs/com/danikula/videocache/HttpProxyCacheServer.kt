// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served by any registry): the app's
// players get their video URLs through it. Nothing is played or cached here, so the original URL
// is handed on and nothing counts as cached.
package com.danikula.videocache

import android.content.Context

class HttpProxyCacheServer(context: Context) {

    fun getProxyUrl(url: String?): String? = url

    fun isCached(url: String?): Boolean = false
}
