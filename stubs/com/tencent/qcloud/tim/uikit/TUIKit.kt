// Stand-in for Tencent TUIKit (IM UI kit, shipped as a source module, not served): only what the
// app calls. The app never calls TUIKit.init, so the application context is the running one.
package com.tencent.qcloud.tim.uikit

import android.content.Context

object TUIKit {
    @JvmStatic
    fun getAppContext(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
