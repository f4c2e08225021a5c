/*
 * Rewrites each request's scheme, host and port before it proceeds, keeping its path and query. A
 * non-empty keep_url header forces MyApp.base_url; otherwise a non-empty MyApp.new_base_url wins;
 * with neither, the original URL is kept unchanged.
 */
package app.sytadex.shop.net

import app.sytadex.shop.application.MyApp
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ChangeUrlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        //原始Url
        val oldUrl = request.url

        //获取header keep_url 的值
        val keepUrl: String? = request.header("keep_url")

        //申明一个builder用来重新创建请求
        val builder: Request.Builder = request.newBuilder()
        // Read on every request, so setting MyApp.new_base_url redirects later calls without
        // rebuilding the client.
        val newBaseUrl: String? = MyApp.new_base_url
        //新的基础Url
        var newHttpUrl: HttpUrl? = null

        //keep_url有值或没有新的基础地址，走原始地址请求
        newHttpUrl = if (!keepUrl.isNullOrEmpty()) {
            //有值，保存原来的URL (the main host, a setting: MyApp.base_url)
            MyApp.base_url.toHttpUrlOrNull()
        } else if (!newBaseUrl.isNullOrEmpty()) {
            //有值，使用新的地址
            newBaseUrl.toHttpUrlOrNull()
        } else {
            //没有值，使用原始地址
            oldUrl
        }


        //重建url
        val newFullUrl: HttpUrl = oldUrl.newBuilder()
            .scheme(newHttpUrl!!.scheme)
            .host(newHttpUrl!!.host)
            .port(newHttpUrl!!.port)
            .build()

        // builder was made from the original request, so its headers, including keep_url, and its
        // body go on as they were; only the URL is replaced.
        return chain.proceed(builder.url(newFullUrl).build())
    }
}
