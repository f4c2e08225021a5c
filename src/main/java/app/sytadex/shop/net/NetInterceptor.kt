package app.sytadex.shop.net

import app.sytadex.shop.application.MyApp
import app.sytadex.shop.utils.language.LanguagesManager
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response

/**
 * Adds lang and plat to every GET query and to POST form or multipart bodies. Other methods and
 * body types pass through unchanged.
 */
class NetInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val requestBuilder: Request.Builder = request.newBuilder()

        if ("POST" == request.method) {
            if (request.body is FormBody) {
                val newFormBody = FormBody.Builder()
                val oidFormBody: FormBody = request.body as FormBody
                for (i in 0 until oidFormBody.size) {
                    // Encoded pairs are copied as they are, so values are not encoded twice.
                    newFormBody.addEncoded(oidFormBody.encodedName(i), oidFormBody.encodedValue(i))
                }
                val language = LanguagesManager.getLanguageParams(MyApp.instance)
                // addEncoded sends the language value without further escaping.
                newFormBody.addEncoded("lang", language)
                newFormBody.addEncoded("plat", "android")
                requestBuilder.post(newFormBody.build())
            } else if (request.body is MultipartBody) {
                val newFormBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                val oidFormBody: MultipartBody = request.body as MultipartBody
                for (i in 0 until oidFormBody.size) {
                    // Parts are copied in their original order, and lang and plat go last.
                    newFormBody.addPart(oidFormBody.part(i))
                }
                val language = LanguagesManager.getLanguageParams(MyApp.instance)
                newFormBody.addFormDataPart("lang", language)
                newFormBody.addFormDataPart("plat", "android")
                requestBuilder.post(newFormBody.build())
            }
        } else if ("GET" == request.method) {
            val httpBuilder = request.url.newBuilder()
            // This runs after ChangeUrlInterceptor, so the parameters land on the rewritten URL.
            // An existing lang parameter is not replaced; both are sent.
            httpBuilder.addEncodedQueryParameter("lang", LanguagesManager.getLanguageParams(MyApp.instance))
            httpBuilder.addEncodedQueryParameter("plat", "android")
            requestBuilder.url(httpBuilder.build())
        }
        return chain.proceed(requestBuilder.build())
    }

}
