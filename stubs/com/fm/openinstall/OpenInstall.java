// Stand-in for the OpenInstall SDK (jar-only, needs OpenInstall's service to resolve links): it
// hands on the data a test gives it, else empty data. Test hooks (stay until set back to null):
//   OpenInstall.testInstallData = new AppData("channel", "{\"code\":\"ABC\"}");  // for getInstall
//   OpenInstall.testWakeUpData  = new AppData("", "{\"function\":\"article\",...}"); // for getWakeUp
// getInstall always answers (testInstallData or empty data). getWakeUp answers when test data is
// set or the intent is a link (ACTION_VIEW with data; then with empty data), and returns whether
// it answered. Answers come on the main thread.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public final class OpenInstall {
    public static volatile AppData testInstallData;
    public static volatile AppData testWakeUpData;

    private OpenInstall() {}

    public static void init(Context context) {}

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static void getInstall(AppInstallAdapter adapter) {
        final AppData data = testInstallData != null ? testInstallData : new AppData("", "");
        post(() -> { if (adapter != null) adapter.onInstall(data); });
    }

    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        AppData data = testWakeUpData;
        if (data == null) {
            boolean isLink = intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null;
            if (!isLink) return false;
            data = new AppData("", "");
        }
        final AppData answer = data;
        post(() -> { if (adapter != null) adapter.onWakeUp(answer); });
        return true;
    }
}
