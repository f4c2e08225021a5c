// Stand-in for the Alipay SDK (hands off to the Alipay app/wallet, which isn't here): payV2 answers
// unpaid: resultStatus "6001" (user cancelled), or "4001" for empty order info. Test hook: a test
// may set PayTask.testResult (e.g. mapOf("resultStatus" to "9000", "result" to "...", "memo" to ""))
// to be answered instead; it stays until the test sets it back to null.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {

    /** Blocks like the real one would; call it off the main thread. */
    fun payV2(orderInfo: String?, isShowPayLoading: Boolean): Map<String, String> {
        if (orderInfo.isNullOrEmpty()) return result("4001", "order info is empty")
        testResult?.let { return HashMap(it) }
        return result("6001", "user cancelled")
    }

    private fun result(status: String, memo: String): Map<String, String> =
        hashMapOf("resultStatus" to status, "result" to "", "memo" to memo)

    companion object {
        /** Test hook: the map payV2 answers with; null = the user cancels (6001). */
        @JvmStatic
        @Volatile
        var testResult: Map<String, String>? = null
    }
}
