// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served by any registry): only the members this app calls, written from its callers.
package com.tbruyelle.rxpermissions2

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

/**
 * Reports whether permissions are held, as ContextCompat.checkSelfPermission says; it asks the user nothing
 * (no system dialog), so what the app (or the test host) has been granted decides.
 */
class RxPermissions private constructor(private val contextSource: () -> Context) {

    constructor(activity: FragmentActivity) : this({ activity })

    constructor(fragment: Fragment) : this({ fragment.requireContext() })

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(contextSource(), permission) == PackageManager.PERMISSION_GRANTED

    /** Emits one Permission, granted only when every named permission is granted. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> = Observable.fromCallable {
        Permission(permissions.joinToString(", "), permissions.all { isGranted(it) })
    }
}
