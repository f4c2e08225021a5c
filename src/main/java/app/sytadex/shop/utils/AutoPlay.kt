/*
 * Chooses which of two video list items should auto-play during scrolling: the first view if at
 * least half its height is on screen, else the last, else none. getPlayView handles null inputs
 * and hands present views to selectPlay or playableOrNull, which both rely on isMostlyVisible.
 */
package app.sytadex.shop.utils

import android.graphics.Rect

import app.sytadex.shop.widget.VideoPlayList

/**
 * desc：滑动时 自动播放
 */
class AutoPlay {
    companion object {


        fun getPlayView(firstView: VideoPlayList?, lastView: VideoPlayList?):VideoPlayList? {

            if (firstView == null && lastView == null) {
                return null
            } else if (firstView != null && lastView != null) {

                return selectPlay(firstView, lastView)
            } else {
                if (firstView == null) {
                    // Only lastView can be non-null on this branch, so the !! cannot fail.
                    return playableOrNull(lastView!!)
                } else {
                    return playableOrNull(firstView)
                }

            }
        }

        /***
         * 满足条件自动
         *
         */
        fun playableOrNull(playView: VideoPlayList): VideoPlayList? {
            if (isMostlyVisible(playView)) {
                //可播放
                return playView

            }
            return null
        }

        /***
         * 两个视图中选择可见的播放
         *
         */
        private fun selectPlay(firstView: VideoPlayList, lastView: VideoPlayList): VideoPlayList? {
            if (isMostlyVisible(firstView)) {
                //可播放
                return firstView

            } else if (isMostlyVisible(lastView)) {
                //可播放
                return lastView
            }
            return null

        }


        /***
         * 视图可见且可见高度不小于一半
         *
         */
        private fun isMostlyVisible(playView: VideoPlayList): Boolean {
            val localRect = Rect()
            // getLocalVisibleRect returns false for a view wholly off screen; the half uses
            // integer division, so a 301-pixel-tall view needs 150 visible pixels.
            if (playView.getLocalVisibleRect(localRect) && playView.getHeight() / 2 <= localRect.height()) {
                return true
            }
            return false
        }


    }
}
