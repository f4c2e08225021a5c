// Stand-in for com.youth.banner 1.4 (not served by any registry): only the members this app calls, written from its callers.
package com.youth.banner.listener

/** Told the position (0-based, in the list given to setImages) of the tapped slide. */
fun interface OnBannerListener {
    fun OnBannerClick(position: Int)
}
