// Stand-in for Braintree Drop-in (network payment SDK, can't be used here): the payment sheet
// finishes at once with RESULT_CANCELED (unpaid). Test hook: a test may set
// DropInActivity.testNonce; with a client token present it then finishes with RESULT_OK and a
// DropInResult carrying that nonce. The hook stays until the test sets it back to null.
package com.braintreepayments.api.dropin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.braintreepayments.api.models.PaymentMethodNonce

class DropInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val token = intent?.getStringExtra(EXTRA_CLIENT_TOKEN)
        val nonce = testNonce
        if (!token.isNullOrEmpty() && nonce != null) {
            setResult(RESULT_OK, Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, DropInResult(PaymentMethodNonce(nonce))))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        const val EXTRA_CLIENT_TOKEN = "com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN"

        /** Test hook: the nonce to answer with; null = the user closes the sheet. */
        @JvmStatic
        @Volatile
        var testNonce: String? = null
    }
}
