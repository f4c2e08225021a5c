// Stand-in for Firebase (com.google.firebase.ktx; the ktx part is not served, and the served SDK needs google-services): only the members this app calls, written from its callers.
package com.google.firebase.ktx

/** Receiver for the Firebase extension properties (here only `Firebase.analytics`). */
object Firebase
