/*
 * Lazily creates one synchronized singleton that holds a single Retrofit with Gson conversion and
 * RxJava2 call adapters over one OkHttp client. API interfaces are created from that Retrofit.
 * Interceptors run in the order they are added: ChangeUrlInterceptor, then NetInterceptor, then
 * CacheInterceptor on API 21 and above.
 */
package app.sytadex.shop.net

import android.os.Build
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitFactory private constructor(){

    companion object {

        /**
         * Renames the property getter so it does not clash on the JVM with the explicit
         * getInstance() below.
         */
        @get:JvmName("instanceOf")
        val instance: RetrofitFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitFactory() }

        /** The same instance, for the callers that ask for it in getter form. */
        fun getInstance(): RetrofitFactory = instance

    }

    private fun initOkHttpClient(): OkHttpClient {
        // Each timeout is 60 seconds, and retryOnConnectionFailure(false) stops OkHttp from
        // silently retrying after a failed connection.
        val httpClient = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .addInterceptor(ChangeUrlInterceptor())
            .addInterceptor(NetInterceptor())
            .apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    addInterceptor(CacheInterceptor())
                }
            }
        return httpClient.build()
    }

    // 日志拦截器
    private fun initLogInterceptor(): Interceptor {

        var logInterceptor = HttpLoggingInterceptor()
        // Level NONE makes this interceptor log nothing.
        logInterceptor.level = HttpLoggingInterceptor.Level.NONE

        return logInterceptor
    }

    /**
     * Retrofit
     */
    val retrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl("https://www.shop.example")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(initOkHttpClient())
            .build()


    /**
     * create you ApiService
     * get ApiService object method
     */
    fun <T> create(clz: Class<T>): T {
        // Each call builds a new proxy for clz. All proxies share the one Retrofit and OkHttp
        // client, whose fixed base host ChangeUrlInterceptor can replace per request.
        return retrofit.create(clz)
    }



}
