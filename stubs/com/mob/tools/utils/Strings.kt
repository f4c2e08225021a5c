// Stand-in for MobTools (com.mob.tools.utils, not served by any registry): only the members this app calls, written from its callers.
package com.mob.tools.utils

import android.app.Application

object Strings {
    /** The app's string resource [resId], read through the running Application. */
    @JvmStatic
    fun getString(resId: Int): String {
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
            ?: throw IllegalStateException("no running Application to read string resources from")
        return app.getString(resId)
    }
}
