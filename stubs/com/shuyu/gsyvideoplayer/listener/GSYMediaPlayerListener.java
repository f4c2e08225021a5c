// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by any registry): only the members this app calls, written from its callers.
package com.shuyu.gsyvideoplayer.listener;

/** The player that currently owns the shared media manager; told when the manager releases it. */
public interface GSYMediaPlayerListener {
    void onCompletion();
}
