// Stand-in for com.youth.banner 1.4 (not served by any registry): only the members this app calls, written from its callers.
package com.youth.banner

/** Indicator styles and gravities for [Banner.setBannerStyle] / [Banner.setIndicatorGravity] (callers also pass the raw 1, 2, 6). */
object BannerConfig {
    const val NOT_INDICATOR = 0
    const val CIRCLE_INDICATOR = 1
    const val NUM_INDICATOR = 2

    const val LEFT = 5
    const val CENTER = 6
    const val RIGHT = 7
}
