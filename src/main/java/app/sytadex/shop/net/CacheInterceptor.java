/*
 * Caches successful response bodies from OkHttp calls in CacheUtil's net store and serves them
 * back in two cases. The first is a request whose fix_cache header is "true" and that already has
 * a stored copy; the second is a network call that throws. Entries are keyed by the MD5 of the
 * URL, with a POST's form fields appended, and a cache_time header sets the entry's lifetime.
 * Reading the body consumes it, so each stored network response is rebuilt around the read string
 * before it is returned.
 */
package app.sytadex.shop.net;

import app.sytadex.shop.utils.cache.CacheUtil;

import com.vondear.rxtool.RxDataTool;
import com.vondear.rxtool.RxTool;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CacheInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Answers from the store without touching the network; on a miss it falls through to a
        // normal call. The header itself is still sent with the request.
        if ("true".equals(request.header("fix_cache"))) {
            Response response1 = getCacheResponse(request);
            if (response1 != null) {
                return response1;
            }
        }
        String url = request.url().url().toString();
        String params = "";
        // Other methods keep params empty, so their key is the URL alone; a POST with form a=1&b=2
        // is stored under MD5 of the URL followed by "a=1,b=2".
        if ("POST".equals(request.method())) {
            params = getPostParams(request);
        }
        try {
            Response response = chain.proceed(request);
            String bodyStr;
            // Only successful (2xx) responses are stored; others are returned untouched.
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                bodyStr = null;
                if (body != null) {
                    bodyStr = body.string();
                    if (bodyStr == null) {
                        bodyStr = "";
                    }
                    String cacheTime = request.header("cache_time");
                    // cache_time is parsed as an integer and passed as the entry's lifetime;
                    // without it the store's default applies.
                    if (!RxDataTool.isNullString(cacheTime)) {
                        CacheUtil.getNetStore().put(RxTool.Md5(url + params), bodyStr, Integer.parseInt(cacheTime));
                    } else {
                        CacheUtil.getNetStore().put(RxTool.Md5(url + params), bodyStr);
                    }
                }
                // string() has consumed the original body, so a fresh body built from bodyStr must
                // be returned.
                return getOnlineResponse(response, bodyStr);
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // With no stored entry the request is sent once more, and a second failure propagates
            // to the caller.
            Response response1 = getCacheResponse(request);
            if (response1 == null) {
                return chain.proceed(request);
            } else {
                return response1;
            }
        }
    }

    /**
     * Copies only code, message, protocol, request and content type; the network response's
     * headers are not carried over.
     */
    private Response getOnlineResponse(Response response, String bodyStr) {
        ResponseBody body = response.body();
        Response.Builder builder = new Response.Builder().code(response.code());
        return builder.body(ResponseBody.create(body == null ? null : body.contentType(), bodyStr))
                .request(response.request())
                .message(response.message()).protocol(response.protocol()).build();
    }

    /**
     * Uses the same keys as the write path, and methods other than GET and POST never hit. A hit
     * becomes a synthetic 200 OK over HTTP/1.0 with no content type.
     */
    private Response getCacheResponse(Request request) {
        String url = request.url().url().toString();
        String asString = null;
        if ("POST".equals(request.method())) {
            String params = getPostParams(request);
            asString = CacheUtil.getNetStore().getAsString(RxTool.Md5(url + params));
        } else if ("GET".equals(request.method())) {
            asString = CacheUtil.getNetStore().getAsString(RxTool.Md5(url));
        }
        if (asString == null) {
            return null;
        } else {
            return new Response.Builder()
                    .code(200)
                    .body(ResponseBody.create(null, asString))
                    .request(request)
                    .message("OK")
                    .protocol(Protocol.HTTP_1_0)
                    .build();
        }
    }

    /**
     * Only FormBody bodies contribute, as encoded name=value pairs joined by commas, e.g.
     * q=shoes,page=2; any other body, or an empty form, yields "".
     */
    private String getPostParams(Request request) {
        if ("POST".equals(request.method())) {
            StringBuilder builder = new StringBuilder();
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                if (body != null) {
                    for (int i = 0; i < body.size(); i++) {
                        builder.append(body.encodedName(i));
                        builder.append("=");
                        builder.append(body.encodedValue(i));
                        builder.append(",");
                    }
                    // 去掉末尾的逗号
                    if (builder.length() > 0) {
                        builder.delete(builder.length() - 1, builder.length());
                    }
                }
                String result = builder.toString();
                builder.delete(0, builder.length());
                return result;
            }
        }
        return "";
    }
}
