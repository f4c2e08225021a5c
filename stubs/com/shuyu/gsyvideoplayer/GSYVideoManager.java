// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by any registry): only the members this app calls, written from its callers.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/** The one shared "media player": remembers which player is active. Nothing is decoded. */
public class GSYVideoManager implements GSYVideoViewBridge {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private int lastState;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Stops the active player (it goes back to its normal, not-playing state). */
    public static void releaseAllVideos() {
        GSYMediaPlayerListener active = INSTANCE.listener;
        INSTANCE.listener = null;
        if (active != null) active.onCompletion();
    }

    /** Leaves full screen if a player of this activity is in it; true when it was. */
    public static boolean backFromWindowFull(Context context) {
        return GSYBaseVideoPlayer.leaveFullscreen(context);
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    @Override
    public int getLastState() {
        return lastState;
    }

    @Override
    public void setLastState(int lastState) {
        this.lastState = lastState;
    }
}
