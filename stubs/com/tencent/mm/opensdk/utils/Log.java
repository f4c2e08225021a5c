// Stand-in for the WeChat Open SDK (not usable here): its log helper, writing to Android's log.
package com.tencent.mm.opensdk.utils;

public final class Log {
    private Log() {}

    public static void e(String tag, String msg) { android.util.Log.e(tag, msg); }
}
