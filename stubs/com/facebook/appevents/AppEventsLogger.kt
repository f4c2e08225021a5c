// Stand-in for the Facebook SDK's AppEventsLogger (network SDK, can't be used here): accepts
// events and writes them to the Android log (tag "AppEventsLogger"); nothing is sent.
package com.facebook.appevents

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.math.BigDecimal
import java.util.Currency

class AppEventsLogger private constructor() {

    fun logEvent(eventName: String, parameters: Bundle?) {
        Log.i(TAG, "event $eventName ${describe(parameters)}")
    }

    fun logPurchase(purchaseAmount: BigDecimal, currency: Currency, parameters: Bundle?) {
        Log.i(TAG, "purchase ${purchaseAmount.toPlainString()} ${currency.currencyCode} ${describe(parameters)}")
    }

    private fun describe(b: Bundle?): String =
        b?.keySet()?.sorted()?.joinToString(", ", "{", "}") { "$it=${b.get(it)}" } ?: "{}"

    companion object {
        private const val TAG = "AppEventsLogger"

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()
    }
}
