package app.sytadex.shop.utils

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * 本工具类主要实现了各种类型的数据向 `RequestBody` 的转换
 */
class PartMapUtils {
    companion object {
        /**
         * 将字符串转换为 `RequestBody`
         * @param value 被转换的字符串
         * @return 可被 `Retrofit2` 用于传输的 `RequestBody`
         */
        fun toRequestBodyOfText(value: String): RequestBody {
            return RequestBody.create("text/plain".toMediaTypeOrNull(), value)
        }

        /**
         * 将文件转换为 `RequestBody`
         * @param pFile 被转换的文件
         * @return 可被 `Retrofit2` 用于传输的 `RequestBody`
         */
        fun toRequestBodyOfFile(pFile: File): RequestBody {
            // The whole file is sent as the body with the multipart/form-data type. The caller
            // still has to wrap it in a part.
            return RequestBody.create("multipart/form-data".toMediaTypeOrNull(), pFile)
        }

        /**
         * 将对象转换为 `RequestBody`
         * @param json 被转换的对象
         * @return 可被 `Retrofit2` 用于传输的 `RequestBody`
         */
        fun <T> toRequestBodyOfJSON(json: T): RequestBody {
            // The body is the string template of json, which is its toString(). A null value is
            // sent as the text null.
            return RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), "$json")
        }
    }
}
