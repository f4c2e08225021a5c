package app.sytadex.shop.utils

import android.os.Message

/**
 * The result map of Alipay's PayTask.payV2: resultStatus "9000" means paid.
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
    val memo: String? = rawResult?.get("memo")

    companion object {
        /** Whether [msg] carries (in obj) a payV2 result map that says the payment went through. */
        @JvmStatic
        fun isPaySuccess(msg: Message?): Boolean {
            @Suppress("UNCHECKED_CAST")
            val map = msg?.obj as? Map<String, String> ?: return false
            return PayResult(map).resultStatus == "9000"
        }
    }
}
