// Stand-in for firebase-analytics-ktx (com.google.firebase.analytics.ktx, not served by any registry): only the members this app calls, written from its callers.
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/** The app-wide FirebaseAnalytics instance. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.shared

/** Collects event parameters for [logEvent]. */
class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String?) = bundle.putString(key, value)
}

/** Logs event [name] with the parameters set in [block]. */
inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    logEvent(name, ParametersBuilder().apply(block).bundle)
}
