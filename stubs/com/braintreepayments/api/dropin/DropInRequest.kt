// Stand-in for Braintree Drop-in (network payment SDK, can't be used here): builds the Intent of
// the stand-in DropInActivity, carrying the client token.
package com.braintreepayments.api.dropin

import android.content.Context
import android.content.Intent

class DropInRequest {
    var clientToken: String? = null
        private set

    fun clientToken(token: String?): DropInRequest = apply { clientToken = token }

    fun getIntent(context: Context): Intent =
        Intent(context, DropInActivity::class.java).putExtra(DropInActivity.EXTRA_CLIENT_TOKEN, clientToken)
}
