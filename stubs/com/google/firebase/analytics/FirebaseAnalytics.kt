// Stand-in for Firebase Analytics (com.google.firebase.analytics; the served SDK needs google-services and the network): only the members this app calls, written from its callers.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

/** Accepts analytics events: each is written to the log and kept in [loggedEvents] (name and parameters). */
class FirebaseAnalytics private constructor() {

    private val events = mutableListOf<Pair<String, Bundle?>>()

    /** Events logged so far, oldest first. */
    val loggedEvents: List<Pair<String, Bundle?>> get() = synchronized(events) { events.toList() }

    fun logEvent(name: String, params: Bundle?) {
        synchronized(events) { events.add(name to params?.let { Bundle(it) }) }
        Log.d("FirebaseAnalytics", "event $name ${params?.keySet()?.associateWith { params.get(it) } ?: emptyMap<String, Any?>()}")
    }

    object Event {
        const val ADD_PAYMENT_INFO = "add_payment_info"
        const val ADD_TO_CART = "add_to_cart"
        const val ADD_TO_WISHLIST = "add_to_wishlist"
        const val BEGIN_CHECKOUT = "begin_checkout"
        const val LOGIN = "login"
        const val PURCHASE_REFUND = "purchase_refund"
        const val SEARCH = "search"
        const val SHARE = "share"
        const val SIGN_UP = "sign_up"
    }

    object Param {
        const val CONTENT_TYPE = "content_type"
        const val COUPON = "coupon"
        const val CURRENCY = "currency"
        const val ITEM_CATEGORY = "item_category"
        const val ITEM_ID = "item_id"
        const val ITEM_LOCATION_ID = "item_location_id"
        const val ITEM_NAME = "item_name"
        const val PRICE = "price"
        const val QUANTITY = "quantity"
        const val SEARCH_TERM = "search_term"
        const val SHIPPING = "shipping"
        const val TAX = "tax"
        const val TRANSACTION_ID = "transaction_id"
        const val VALUE = "value"
    }

    internal companion object {
        val shared = FirebaseAnalytics()
    }
}
