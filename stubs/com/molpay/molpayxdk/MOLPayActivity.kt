// Stand-in for the MOLPay (Razer) payment SDK (not served; a payment page that isn't here): the
// activity the app starts with extra "paymentDetails" (HashMap). It finishes at once with
// RESULT_CANCELED (unpaid). Test hook: a test may set MOLPayActivity.testTransactionResult to a
// JSON string (e.g. {"status_code":"00",...}); it then finishes with RESULT_OK and that string
// under extra "transactionResult". The hook stays until the test sets it back to null.
package com.molpay.molpayxdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class MOLPayActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val details = intent?.getSerializableExtra(MOLPayPaymentDetails) as? Map<*, *>
        val result = testTransactionResult
        if (details != null && result != null) {
            setResult(RESULT_OK, Intent().putExtra(MOLPayTransactionResult, result))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        const val MOLPayPaymentDetails = "paymentDetails"
        const val MOLPayTransactionResult = "transactionResult"

        /** Test hook: the transaction result JSON to answer with; null = the user closes the page. */
        @JvmStatic
        @Volatile
        var testTransactionResult: String? = null
    }
}
