/*
 * Connects the update library's network interface to the app's own HTTP stack. Version checks go
 * through the Retrofit ApiService on the io scheduler, and the callback gets the response body's
 * text on the main thread. Downloads use a new OkHttpClient per call and stream the body into a
 * file under the given directory. Progress goes to the main thread chunk by chunk, and each
 * download ends with exactly one onSuccess or onError.
 */
package app.sytadex.shop.utils

import app.sytadex.shop.net.ApiService
import app.sytadex.shop.net.RetrofitFactory

import com.xuexiang.xupdate.proxy.IUpdateHttpService

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * 描述　 　:自定义app更新网络层
 */
class UpdateAppHttpUtil : IUpdateHttpService {

    /**
     * 异步GET请求
     * @param url       请求地址
     * @param params    请求参数
     * @param callBack  执行请求回调
     */
    override fun asyncGet(url: String, params: Map<String, Any>, callBack: IUpdateHttpService.Callback) {
        // The request runs on the io scheduler, the subscriber runs on the main thread, and a
        // failure anywhere in the chain reaches onError instead of onSuccess.
        RetrofitFactory.getInstance().create(ApiService::class.java)
                .checkAppVersion(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responseBody ->
                    callBack.onSuccess(responseBody.string())
                }) { throwable -> callBack.onError(throwable) }
    }



    /**
     * 异步POST请求
     * @param url       请求地址
     * @param params    请求参数
     * @param callBack  执行请求回调
     */
    override fun asyncPost(url: String, params: Map<String, Any>, callBack: IUpdateHttpService.Callback) {
        // Issues the same checkAppVersion call on url as asyncGet, so a GET and a POST check give
        // the same result.
        RetrofitFactory.getInstance().create(ApiService::class.java)
                .checkAppVersion(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responseBody ->
                    callBack.onSuccess(responseBody.string())
                }) { throwable -> callBack.onError(throwable) }
    }

    /**
     * 下载
     * @param url            下载地址
     * @param path           下载路径
     * @param fileName       文件名
     * @param callback       下载进度回调
     */
    override fun download(url: String, path: String, fileName: String, callback: IUpdateHttpService.DownloadCallback) {
        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            // Covers failures before any response arrives, such as a connection or timeout error.
            override fun onFailure(call: Call, e: IOException) = callback.onError(e)
            override fun onResponse(call: Call, response: Response) {
                val dir = File(path)
                //创建目录
                if (!dir.exists()) dir.mkdirs()
                //目标文件
                val target = File(dir, fileName)
                //获取资源
                val responseBody: ResponseBody? = response.body
                // A non-2xx status or a missing body ends the download early, for example with
                // "HTTP 404", and closes the response first.
                if (!response.isSuccessful || responseBody == null) {
                    response.close()
                    callback.onError(IOException("HTTP " + response.code))
                    return
                }
                try {
                    //inputStream
                    val inputStream: InputStream = responseBody.byteStream()
                    // contentLength is -1 when the server sends no length, and progress is then
                    // never reported.
                    val length = responseBody.contentLength()
                    val bytes = ByteArray(1024 * 4)
                    var len: Int
                    var sum = 0f
                    FileOutputStream(target).use { fos ->
                        while (true) {
                            //读取流
                            len = inputStream.read(bytes)
                            // read returns -1 at end of stream, and a non-positive count also
                            // stops the copy.
                            if (len <= 0) {
                                break
                            }
                            //写入本地
                            fos.write(bytes, 0, len)
                            sum += len.toFloat()
                            // The progress subscriber reads the shared sum when it runs on the
                            // main thread. For example, if length is 10000 and sum is 4096, it
                            // reports 0.4096.
                            if (length > 0) {
                                Observable.create(ObservableOnSubscribe<Int> { it.onNext(1) })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                            //回调进度
                                            callback.onProgress(sum / length, length)
                                        }
                            }
                        }
                        fos.flush()
                    }
                } catch (e: IOException) {
                    callback.onError(e)
                    return
                } finally {
                    // Runs on both the success path and the error return, so the response is
                    // always released.
                    response.close()
                }
                // Reached only when the copy finished without an IOException, and it runs on
                // OkHttp's background callback thread.
                callback.onSuccess(target)
            }
        })
    }

    /**
     * 取消网络请求
     * @param url            请求地址
     */
    override fun cancelDownload(url: String) {


    }
}
