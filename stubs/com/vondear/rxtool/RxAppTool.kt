// Stand-in for RxTool (com.vondear.rxtool, not served by any registry): only the members this app calls, written from its callers.
package com.vondear.rxtool

import android.content.Context
import android.os.Build

object RxAppTool {
    /** This app's versionCode from the package manager, -1 when it cannot be read. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getAppVersionCode(context: Context): Int = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt() else info.versionCode
    } catch (e: Exception) {
        -1
    }

    /** This app's versionName, "" when it cannot be read. */
    @JvmStatic
    fun getAppVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
