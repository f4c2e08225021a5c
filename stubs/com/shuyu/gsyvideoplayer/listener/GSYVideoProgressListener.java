// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by any registry): only the members this app calls, written from its callers.
package com.shuyu.gsyvideoplayer.listener;

/** Playback progress (percent, buffered percent, position ms, duration ms). */
public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
