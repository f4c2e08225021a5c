// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by any registry): only the members this app calls, written from its callers.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/** Activity chrome helpers used around full screen. */
public class CommonUtil {

    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Hides the action bar and/or the status bar, as asked. */
    public static void hideSupportActionBar(Context context, boolean actionBar, boolean statusBar) {
        setSupportActionBarShown(context, actionBar, statusBar, false);
    }

    /** Shows again what {@link #hideSupportActionBar} hid. */
    public static void showSupportActionBar(Context context, boolean actionBar, boolean statusBar) {
        setSupportActionBarShown(context, actionBar, statusBar, true);
    }

    /** Shows or hides the action bar and/or the status bar, as asked. */
    private static void setSupportActionBarShown(Context context, boolean actionBar, boolean statusBar, boolean shown) {
        Activity activity = scanForActivity(context);
        if (activity == null) return;
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.setShowHideAnimationEnabled(false);
                if (shown) bar.show();
                else bar.hide();
            }
        }
        if (statusBar) {
            if (shown) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Hides the navigation keys (immersive). */
    public static void hideNavKey(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) return;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** Restores the system UI visibility saved before full screen. */
    public static void showNavKey(Context context, int systemUiVisibility) {
        Activity activity = scanForActivity(context);
        if (activity == null) return;
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }
}
